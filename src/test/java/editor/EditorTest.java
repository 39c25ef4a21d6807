/*
 * Runs the builders on example models in a temporary project folder that has its own
 * application.ini. run feeds each builder the same five-part tuple the editor uses, and returns
 * the written content or the whole result. The database tests need a server on localhost with the
 * user and password written by ini.
 */
package editor;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import org.junit.*;
import org.spoofax.interpreter.terms.*;
import org.strategoxt.lang.*;

// needs the MariaDB user of the README
public class EditorTest {
  Context context = new Context();
  ITermFactory factory = context.getFactory();
  Path project;

  @Before
  public void setUp() throws IOException {
    editor.init(context);
    // The folder name also serves as the database name, so each test run gets a fresh database.
    project = Files.createTempDirectory("test");
    ini("webdsl");
  }

  void ini(String password) throws IOException {
    Files.writeString(project.resolve("application.ini"), "dbserver=localhost\ndbname=" + project.getFileName() + "\ndbuser=webdsl\ndbpassword=" + password);
  }

  String run(Strategy builder, String example) throws IOException {
    String model = Files.readString(Path.of("examples", example + ".aterm"));
    // The tuple holds the AST, an empty list, the AST again, the path of a copy of the model
    // inside the project, and the project folder.
    IStrategoTerm ast = factory.parseFromString(model), result = builder.invoke(context, factory.makeTuple(ast, factory.makeList(), ast,
      factory.makeString(Files.writeString(project.resolve("dm.aterm"), model).toString()), factory.makeString(project.toString())));
    // A pair is a (file, content) result, so only its content is returned.
    return result == null ? null : result.getSubtermCount() == 2 ? result.getSubterm(1).toString() : result.toString();
  }

  boolean exists(String file) { return Files.exists(project.resolve(file)); }

  @Test
  public void m3AndSchema() throws IOException {
    assertTrue(run(editor_wdldm2m3_0_0.instance, "blog").matches("Model\\(\\[Entity\\(\"User\",\\[Attribute\\(\"name\",SimpleSort.*Entity\\(\"Comment\".*"));
    assertTrue(run(editor_wdl2schema_0_0.instance, "blog").contains("`title` VARCHAR(255), `author_id` INT);\\n"
      + "CREATE TABLE `Post_tags` (`Post_id` INT NOT NULL, `tags_id` INT NOT NULL);\\nCREATE TABLE `Tag`"));
    assertNull(editor_wdldm2m3_0_0.instance.invoke(context, factory.makeList()));
  }

  @Test
  public void createDatabaseThenDetectTransformation() throws Exception {
    // Detection fails while no old data model has been stored.
    assertNull(run(editor_detect_transformation_0_0.instance, "blog"));
    // A wrong password makes creation fail, so no old model is stored.
    ini("wrong");
    ByteArrayOutputStream err = new ByteArrayOutputStream();
    System.setErr(new PrintStream(err));
    assertEquals("None()", run(editor_createdatabase_0_0.instance, "blog"));
    assertTrue(err.toString().contains("Database not created") && !exists(".webdsl-dm"));
    ini("webdsl");
    run(editor_createdatabase_0_0.instance, "blog");
    var tables = java.sql.DriverManager.getConnection("jdbc:mariadb://localhost/" + project.getFileName(), "webdsl", "webdsl")
      .createStatement().executeQuery("SHOW TABLES");
    int count = 0;
    while (tables.next()) count++;
    assertTrue(count == 6 && exists(".webdsl-dm/datamodel.aterm"));
    // Detecting against the same model gives an empty migration text.
    assertEquals("\"\"", run(editor_detect_transformation_0_0.instance, "blog"));
    // The edited example renames title to headline, adds at, renames Page and drops Comment; the
    // attribute changes are grouped under their entity.
    assertEquals("\"update entity Post {\\n  rename attribute title : String to headline\\n  add attribute at : Date\\n}\\nrename entity Page to Article\\nremove entity Comment\\n\"",
      run(editor_detect_transformation_0_0.instance, "blog-edited"));
  }

  @Test
  public void editorRunsEveryBuilder() throws IOException {
    assertTrue(run(editor_0_0.instance, "blog").startsWith("(Application("));
    assertTrue(exists("dm.m3") && exists("dm.sql") && exists(".webdsl-dm") && !exists("dm.mmt"));
    run(editor_0_0.instance, "blog-edited");
    assertTrue(Files.readString(project.resolve("dm.mmt")).startsWith("update entity Post {"));
  }
}
