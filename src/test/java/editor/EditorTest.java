package editor;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import org.junit.*;
import org.spoofax.interpreter.terms.*;
import org.strategoxt.lang.*;

// needs the MariaDB user of the README
public class EditorTest {
  static final String POST = "EntityNoSuper(\"Post\",[Property(\"title\",0,SimpleSort(\"String\"),0),Property(\"by\",0,SimpleSort(\"User\"),0),"
    + "Property(\"fans\",0,GenericSort(\"Set\",[SimpleSort(\"User\")]),0)";
  static final String MODEL = "[" + POST + "]),Entity(\"User\",0,[Property(\"name\",0,SimpleSort(\"Text\"),0)])]";
  static final String EDITED = "[" + POST.replace("title", "headline") + ",Property(\"at\",0,SimpleSort(\"Date\"),0)])]";
  Context context = new Context();
  ITermFactory factory = context.getFactory();
  Path project;

  @Before
  public void setUp() throws IOException {
    editor_2.init(context);
    project = Files.createTempDirectory("test");
    ini("webdsl");
  }

  void ini(String password) throws IOException {
    Files.writeString(project.resolve("application.ini"), "dbserver=localhost\ndbname=" + project.getFileName() + "\ndbuser=webdsl\ndbpassword=" + password);
  }

  // a builder on the tuple that Spoofax makes: the content it gives, or null
  String run(Strategy builder, String model) throws IOException {
    IStrategoTerm ast = factory.parseFromString(model), result = builder.invoke(context, factory.makeTuple(ast, factory.makeList(), ast,
      factory.makeString(Files.writeString(project.resolve("dm.aterm"), model).toString()), factory.makeString(project.toString())));
    return result == null ? null : result.getSubtermCount() == 2 ? result.getSubterm(1).toString() : result.toString();
  }

  boolean exists(String file) { return Files.exists(project.resolve(file)); }

  @Test
  public void m3AndSchema() throws IOException {
    assertEquals("Model([Entity(\"Post\",[Attribute(\"title\",SimpleSort(\"String\")),Attribute(\"by\",SimpleSort(\"User\")),Attribute(\"fans\","
      + "GenericSort(\"Set\",[SimpleSort(\"User\")]))]),Entity(\"User\",[Attribute(\"name\",SimpleSort(\"Text\"))])])", run(editor_wdldm2m3_0_0.instance, MODEL));
    assertEquals("\"CREATE TABLE `Post` (`id` INT AUTO_INCREMENT PRIMARY KEY, `title` VARCHAR(255), `by_id` INT);\\n"
      + "CREATE TABLE `Post_fans` (`Post_id` INT NOT NULL, `fans_id` INT NOT NULL);\\n"
      + "CREATE TABLE `User` (`id` INT AUTO_INCREMENT PRIMARY KEY, `name` TEXT);\\n\"", run(editor_wdl2schema_0_0.instance, MODEL));
    assertNull(editor_wdldm2m3_0_0.instance.invoke(context, factory.parseFromString(MODEL)));
  }

  @Test
  public void createDatabase() throws Exception {
    ini("wrong");
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    System.setErr(new PrintStream(err));
    assertEquals("None()", run(editor_createdatabase_0_0.instance, MODEL));
    assertTrue(err.toString().contains("Database not created") && !exists(".webdsl-dm"));
    ini("webdsl");
    run(editor_createdatabase_0_0.instance, MODEL);
    var tables = java.sql.DriverManager.getConnection("jdbc:mariadb://localhost/" + project.getFileName(), "webdsl", "webdsl")
      .createStatement().executeQuery("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = DATABASE()");
    assertTrue(tables.next() && tables.getInt(1) == 3 && exists(".webdsl-dm/datamodel.aterm"));
  }

  @Test
  public void detectTransformation() throws IOException {
    assertNull(run(editor_detect_transformation_0_0.instance, MODEL));
    run(editor_createdatabase_0_0.instance, MODEL);
    assertEquals("\"\"", run(editor_detect_transformation_0_0.instance, MODEL));
    assertEquals("\"update entity Post {\\n  rename attribute title : String to headline\\n  add attribute at : Date\\n}\\nremove entity User\\n\"",
      run(editor_detect_transformation_0_0.instance, EDITED));
  }

  @Test
  public void removesOnlyWhereNothingElseFits() {
    IStrategoTerm a = factory.parseFromString("Model([Entity(\"A\",[])])"), b = factory.parseFromString("Model([Entity(\"B\",[])])");
    assertEquals("[RenameEntity(\"A\",\"B\")]{Weight(1)}", derive$Transformation_0_0.instance.invoke(context, factory.makeTuple(a, b)).toString());
    b = factory.parseFromString("Model([])");
    assertEquals("[RemoveEntity(\"A\")]{Weight(1)}", derive$Transformation_0_0.instance.invoke(context, factory.makeTuple(a, b)).toString());
  }

  @Test
  public void editorRunsEveryBuilder() throws IOException {
    assertTrue(run(editor_0_0.instance, MODEL).startsWith("([Entity"));
    assertTrue(exists("dm.m3") && exists("dm.sql") && exists(".webdsl-dm") && !exists("dm.mmt"));
    run(editor_0_0.instance, EDITED);
    assertTrue(Files.readString(project.resolve("dm.mmt")).startsWith("update entity Post {"));
  }
}
