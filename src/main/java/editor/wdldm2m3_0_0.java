/*
 * Turns a parsed program into a simple model, and the model into SQL. wdldm2m3_0_0 walks the tree
 * for entity declarations and keeps each one's properties as attributes with a name and a type.
 * m32schema_string_0_0 then writes one CREATE TABLE per entity and one link table per
 * generic-typed attribute.
 */
package editor;

import static editor.editor.*;

import java.util.*;
import org.spoofax.interpreter.terms.*;
import org.strategoxt.lang.*;

public class wdldm2m3_0_0 extends Strategy {
  public static wdldm2m3_0_0 instance = new wdldm2m3_0_0();

  public IStrategoTerm invoke(Context context, IStrategoTerm term) {
    List<IStrategoTerm> entities = new ArrayList<>();
    collect(term, entities);
    return makeAppl("Model", makeList(entities));
  }

  private static void collect(IStrategoTerm term, List<IStrategoTerm> entities) {
    // Recursion continues below a matched entity too, so nested entities are also found, in
    // pre-order.
    if (consName(term).matches("Entity(NoSuper)?")) {
      List<IStrategoTerm> attributes = new ArrayList<>();
      for (IStrategoTerm property : term.getSubterm(term.getSubtermCount() - 1).getAllSubterms())
        if (consName(property).equals("Property")) attributes.add(makeAppl("Attribute", property.getSubterm(0), property.getSubterm(2)));
      entities.add(makeAppl("Entity", term.getSubterm(0), makeList(attributes)));
    }
    for (IStrategoTerm kid : term.getAllSubterms()) collect(kid, entities);
  }
}

class m32schema_string_0_0 extends Strategy {
  static m32schema_string_0_0 instance = new m32schema_string_0_0();
  private static final Map<String, String> valueTypes = Map.of("Text", "TEXT", "WikiText", "TEXT", "Int", "INT",
    "Long", "BIGINT", "Bool", "BOOLEAN", "Float", "DOUBLE", "Date", "DATE");

  public IStrategoTerm invoke(Context context, IStrategoTerm term) {
    Map<String, IStrategoTerm> entities = byName(term.getSubterm(0));
    List<IStrategoTerm> statements = new ArrayList<>();
    for (String x : entities.keySet()) {
      // Each table gets an auto-increment id key before its attributes.
      String table = "CREATE TABLE `" + x + "` (`id` INT AUTO_INCREMENT PRIMARY KEY";
      int at = statements.size();
      for (IStrategoTerm attribute : entities.get(x).getSubterm(1).getAllSubterms()) {
        String a = javaString(attribute.getSubterm(0)), s = javaString(attribute.getSubterm(1).getSubterm(0));
        // E.g. for Post, author: User becomes `author_id` INT because User is an entity, title:
        // String becomes VARCHAR(255) because String has no mapping, and a generic tags type adds
        // table Post_tags.
        if (consName(attribute.getSubterm(1)).equals("GenericSort"))
          statements.add(termFactory.makeString("CREATE TABLE `" + x + "_" + a + "` (`" + x + "_id` INT NOT NULL, `" + a + "_id` INT NOT NULL);\n"));
        else table += ", `" + a + (entities.containsKey(s) ? "_id` INT" : "` " + valueTypes.getOrDefault(s, "VARCHAR(255)"));
      }
      // Inserting at the saved index puts the entity's table ahead of its link tables.
      statements.add(at, termFactory.makeString(table + ");\n"));
    }
    return makeList(statements);
  }
}

class lifted667 extends lifted666 {}

class lifted668 extends lifted666 {}
