/*
 * Derives a migration between two data models and picks the simplest candidate. lifted591 and its
 * subclasses compare the entity lists of the old model in m and the new model in n by name, and
 * emit Add, Remove, Rename and ChangeAttributeType operations. Their fields set how far renames
 * are guessed and whether removals are allowed. lifted594 weighs each candidate by its subterm
 * count, add$If$Successful collects the candidates that succeed into a list, and get$Simplest
 * picks the lightest one, while lifted590 yields the empty list when the model is unchanged.
 */
package editor;

import static editor.editor.*;

import java.util.*;
import java.util.stream.Stream;
import org.spoofax.interpreter.terms.*;
import org.strategoxt.lang.*;

public class derive$Transformation_0_0 extends Strategy {
  public static derive$Transformation_0_0 instance = new derive$Transformation_0_0();

  public IStrategoTerm invoke(Context context, IStrategoTerm term) {
    // Passes the second subterm as the current term, and the first and second subterms as the two
    // term arguments.
    return derive$Transformation_0_2.instance.invoke(context, term.getSubterm(1), term.getSubterm(0), term.getSubterm(1));
  }
}

class lifted590 extends Strategy {
  TermReference m;

  /**
   * Succeeds with an empty operation list only when the current term equals the model held in m,
   * so an unchanged model needs no migration.
   */
  public IStrategoTerm invoke(Context context, IStrategoTerm term) { return term.match(m.value) ? constNil0 : null; }
}

class lifted599 extends lifted590 {}

class lifted591 extends lifted590 {
  TermReference n;
  /**
   * Rename threshold checked in diff: 0 guesses no renames, 1 guesses attribute renames only, and
   * 2 guesses entity renames as well.
   */
  int renames;
  boolean lossy;

  public IStrategoTerm invoke(Context context, IStrategoTerm term) {
    List<IStrategoTerm> operations = new ArrayList<>();
    diff(null, m.value.getSubterm(0), n.value.getSubterm(0), operations);
    // Without lossy, any candidate that would drop an entity or an attribute fails instead of
    // being offered.
    if (!lossy && operations.stream().anyMatch(operation -> consName(operation).startsWith("Remove"))) return null;
    return makeList(operations);
  }

  /**
   * The entity level runs with a null owner and recurses for each entity kept by name, with that
   * entity's name as owner, so its attribute operations come before entity removals, renames and
   * additions.
   */
  private void diff(IStrategoTerm owner, IStrategoTerm old, IStrategoTerm current, List<IStrategoTerm> operations) {
    String kind = owner == null ? "Entity" : "Attribute";
    // Names found in both models are taken out of added, so only new names are left for rename
    // guesses and Add operations.
    Map<String, IStrategoTerm> added = byName(current);
    List<IStrategoTerm> removed = new ArrayList<>();
    for (IStrategoTerm term : old.getAllSubterms()) {
      IStrategoTerm kept = added.remove(javaString(term.getSubterm(0)));
      if (kept == null) removed.add(term);
      else if (owner == null) diff(term.getSubterm(0), term.getSubterm(1), kept.getSubterm(1), operations);
      else if (!kept.getSubterm(1).match(term.getSubterm(1)))
        operations.add(makeAppl("ChangeAttributeType", owner, term.getSubterm(0), kept.getSubterm(1)));
    }
    for (IStrategoTerm term : removed) {
      // A removed name is paired with the first left-over new name of equal shape: the same
      // attribute list for entities, or the same type for attributes. E.g. old title: String and
      // new headline: String with renames 1 give RenameAttribute(Post, title, headline) instead of
      // a remove plus an add.
      IStrategoTerm renamed = renames > (owner == null ? 1 : 0) ? takeAlike(added, term) : null;
      operations.add(renamed == null ? makeAppl("Remove" + kind, of(owner, term.getSubterm(0)))
        : makeAppl("Rename" + kind, of(owner, term.getSubterm(0), renamed.getSubterm(0))));
    }
    for (IStrategoTerm term : added.values()) operations.add(makeAppl("Add" + kind, of(owner, term)));
  }

  private static IStrategoTerm[] of(IStrategoTerm owner, IStrategoTerm... kids) {
    // Drops a null owner, so entity operations get only their own children and attribute
    // operations lead with the entity name.
    return Stream.concat(Stream.ofNullable(owner), Stream.of(kids)).toArray(IStrategoTerm[]::new);
  }

  private static IStrategoTerm takeAlike(Map<String, IStrategoTerm> candidates, IStrategoTerm term) {
    for (IStrategoTerm candidate : candidates.values())
      if (candidate.getSubterm(1).match(term.getSubterm(1))) return candidates.remove(javaString(candidate.getSubterm(0)));
    return null;
  }
}

class lifted592 extends lifted591 { lifted592() { renames = 1; } }

class lifted593 extends lifted591 { lifted593() { renames = 2; } }

class lifted600 extends lifted591 { lifted600() { lossy = true; } }

class lifted601 extends lifted591 { lifted601() { renames = 1; lossy = true; } }

class lifted602 extends lifted591 { lifted602() { renames = 2; lossy = true; } }

class lifted594 extends Strategy {
  static lifted594 instance = new lifted594();

  public IStrategoTerm invoke(Context context, IStrategoTerm term) {
    // The weight is the number of direct subterms, e.g. a list of three operations gets Weight(3),
    // which get$Simplest later compares.
    return termFactory.annotateTerm(term, termFactory.makeList(makeAppl("Weight", termFactory.makeInt(term.getSubtermCount()))));
  }
}

class lifted603 { static lifted594 instance = new lifted594(); }

class add$If$Successful_1_1 extends Strategy {
  static add$If$Successful_1_1 instance = new add$If$Successful_1_1();

  public IStrategoTerm invoke(Context context, IStrategoTerm term, Strategy s, IStrategoTerm t) {
    IStrategoTerm result = s.invoke(context, t);
    // When s fails the list stays as it was, so only candidates that succeed are consed on the
    // front; term must be a list.
    return result == null ? term : termFactory.makeListCons(result, (IStrategoList) term);
  }
}

class get$Simplest_0_0 extends Strategy {
  static get$Simplest_0_0 instance = new get$Simplest_0_0();

  public IStrategoTerm invoke(Context context, IStrategoTerm term) {
    // Fails when there are no candidates; each candidate must carry Weight as its first
    // annotation, or weight cannot read it.
    return Stream.of(term.getAllSubterms()).min(Comparator.comparingInt(get$Simplest_0_0::weight)).orElse(null);
  }

  private static int weight(IStrategoTerm candidate) { return ((IStrategoInt) candidate.getAnnotations().getSubterm(0).getSubterm(0)).intValue(); }
}

class errf_0_1 extends Strategy {
  static errf_0_1 instance = new errf_0_1();

  public IStrategoTerm invoke(Context context, IStrategoTerm term, IStrategoTerm message) {
    org.strategoxt.stratego_lib.err_0_1.instance.invoke(context, term, message);
    // Reports the message through err and then always fails.
    return null;
  }
}

class progress$Indicator_0_1 extends Strategy {
  static progress$Indicator_0_1 instance = new progress$Indicator_0_1();

  public IStrategoTerm invoke(Context context, IStrategoTerm term, IStrategoTerm message) {
    // Prints the message and passes the term through unchanged.
    System.out.println(javaString(message));
    return term;
  }
}
