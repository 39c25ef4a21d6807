/*
 * Reshapes migration operation lists. sugar_mmt_0_0 gathers each entity's attribute operations
 * into one UpdateEntity, and sugar_mmt_m3_0_1 swaps attribute names for the full attribute terms
 * of the old model. remove$Weight$Annos clears annotations such as the Weight set on candidates.
 * The remaining small strategies build fixed message strings or return a stored term.
 */
package editor;

import static editor.editor.*;

import java.util.*;
import org.spoofax.interpreter.terms.*;
import org.strategoxt.lang.*;
import org.strategoxt.stratego_lib.*;

public class sugar_mmt_0_0 extends Strategy {
  public static sugar_mmt_0_0 instance = new sugar_mmt_0_0();

  public IStrategoTerm invoke(Context context, IStrategoTerm term) {
    Map<String, List<IStrategoTerm>> updates = new HashMap<>();
    List<IStrategoTerm> operations = new ArrayList<>();
    for (IStrategoTerm operation : term.getSubterm(0).getAllSubterms()) {
      IStrategoTerm[] kids = operation.getAllSubterms();
      String cons = consName(operation), x = cons.contains("Attribute") ? javaString(kids[0]) : null;
      // The first attribute operation of an entity leaves that entity's name string as a
      // placeholder where the grouped update will go; later operations for the same entity only
      // add to updates.
      if (x == null || !updates.containsKey(x)) operations.add(x == null ? operation : kids[0]);
      // The grouped copy drops the entity name, e.g. RenameAttribute("Post","title","headline")
      // becomes RenameAttribute("title","headline").
      if (x != null) updates.computeIfAbsent(x, key -> new ArrayList<>()).add(makeAppl(cons, Arrays.copyOfRange(kids, 1, kids.length)));
    }
    // Only placeholders are strings, since every other operation is an application. E.g.
    // [RenameAttribute(Post,..), RenameEntity(Page,Article), AddAttribute(Post,..)] becomes
    // [UpdateEntity(Post,[RenameAttribute(..), AddAttribute(..)]), RenameEntity(Page,Article)].
    operations.replaceAll(operation -> operation.getTermType() != IStrategoTerm.STRING ? operation
      : makeAppl("UpdateEntity", operation, makeList(updates.get(javaString(operation)))));
    return termFactory.makeAppl(_consTransformationList_1, makeList(operations));
  }
}

class sugar_mmt_m3_0_1 extends Strategy {
  static sugar_mmt_m3_0_1 instance = new sugar_mmt_m3_0_1();

  public IStrategoTerm invoke(Context context, IStrategoTerm term, IStrategoTerm oldM3) {
    Map<String, IStrategoTerm> entities = byName(oldM3.getSubterm(0));
    IStrategoTerm[] operations = term.getSubterm(0).getAllSubterms();
    for (int i = 0; i < operations.length; i++) {
      IStrategoTerm[] kids = operations[i].getAllSubterms();
      String cons = consName(operations[i]);
      // AddAttribute already carries its full attribute, so only these operations are rewritten.
      if (!cons.matches("(Remove|Rename|Change)Attribute.*")) continue;
      // Both the entity name and the attribute name must exist in oldM3; the attribute is looked
      // up in the attribute list held in the entity's second subterm.
      kids[1] = byName(entities.get(javaString(kids[0])).getSubterm(1)).get(javaString(kids[1]));
      operations[i] = makeAppl(cons, kids);
    }
    return termFactory.makeAppl(_consTransformationList_1, termFactory.makeList(operations));
  }
}

class remove$Weight$Annos_0_0 extends Strategy {
  static remove$Weight$Annos_0_0 instance = new remove$Weight$Annos_0_0();

  public IStrategoTerm invoke(Context context, IStrategoTerm term) { return local_bottomup_1_0.instance.invoke(context, term, lifted626.instance); }
}

class lifted625 extends Strategy {
  Strategy strategy;

  public IStrategoTerm invoke(Context context, IStrategoTerm term) { return local_bottomup_1_0.instance.invoke(context, term, strategy); }
}

class lifted626 extends Strategy {
  static lifted626 instance = new lifted626();

  /**
   * Sets the annotations to the empty list, which drops Weight and any other annotation.
   */
  public IStrategoTerm invoke(Context context, IStrategoTerm term) { return termFactory.annotateTerm(term, (IStrategoList) constNil0); }
}

class lifted663 extends Strategy {
  static lifted663 instance = new lifted663("old data model: ");
  private final String message;

  lifted663(String message) { this.message = message; }

  /**
   * Ignores the input and yields the fixed message.
   */
  public IStrategoTerm invoke(Context context, IStrategoTerm term) { return termFactory.makeString(message); }
}

class lifted664 { static lifted663 instance = new lifted663("transformation: "); }

class lifted665 extends Strategy {
  static lifted665 instance = new lifted665();

  public IStrategoTerm invoke(Context context, IStrategoTerm term) { return try_1_0.instance.invoke(context, term, concat_strings_0_0.instance); }
}

class lifted666 extends Strategy { TermReference failedTerm; public IStrategoTerm invoke(Context context, IStrategoTerm term) { return failedTerm.value; } }
