/*
 * Holds the term factory, constructors and constant terms shared by the strategies, plus small
 * helpers for building and reading terms. init must run before any other strategy, because the
 * helpers and constants use termFactory, which stays null until then.
 */
package editor;

import java.util.*;
import org.spoofax.interpreter.terms.*;
import org.strategoxt.lang.*;

public class editor {
  static ITermFactory termFactory;
  public static IStrategoConstructor _consModelDatabase_3, _consJDBCDatabase_5, _consTransformationList_1;
  public static IStrategoTerm constNil0, constNone0, const5, const34, const146, const147, const149, const150, const153, const154,
    const156, const158, const160, constM3PpAterm, constM3CustomPpAterm, constMmtPpAterm, constMmtCustomPpAterm;

  public static void init(Context context) {
    termFactory = context.getFactory();
    _consModelDatabase_3 = termFactory.makeConstructor("ModelDatabase", 3);
    _consJDBCDatabase_5 = termFactory.makeConstructor("JDBCDatabase", 5);
    _consTransformationList_1 = termFactory.makeConstructor("TransformationList", 1);
    constNil0 = termFactory.makeList();
    constNone0 = makeAppl("None");
    const5 = termFactory.makeString("org.mariadb.jdbc.Driver");
    const34 = termFactory.makeString("");
    const146 = termFactory.makeString("No simplest transformation found");
    const147 = termFactory.makeString("Transformation derived");
    const149 = termFactory.makeString("r");
    const150 = termFactory.makeString("Could not read the old data model");
    const153 = termFactory.makeInt(80);
    const154 = termFactory.makeString("mmt");
    const156 = termFactory.makeString("m3");
    const158 = termFactory.makeString("sql");
    const160 = termFactory.makeString("Database not created");
    // Each pretty-print table is read from a classpath resource next to this class; a missing
    // resource makes init throw.
    constM3PpAterm = readPpTable("M3.pp.af");
    constM3CustomPpAterm = readPpTable("M3-custom.pp.af");
    constMmtPpAterm = readPpTable("MMT.pp.af");
    constMmtCustomPpAterm = readPpTable("MMT-custom.pp.af");
  }

  private static IStrategoTerm readPpTable(String resource) {
    try (Scanner scanner = new Scanner(editor.class.getResourceAsStream(resource), "UTF-8")) {
      // The \A delimiter makes next return the whole stream as one token, which is then parsed as
      // a single term.
      return termFactory.parseFromString(scanner.useDelimiter("\\A").next());
    }
  }

  static IStrategoTerm makeAppl(String constructor, IStrategoTerm... kids) {
    // The constructor arity comes from the number of children, e.g. makeAppl("None") gives None()
    // with arity 0.
    return termFactory.makeAppl(termFactory.makeConstructor(constructor, kids.length), kids);
  }

  static IStrategoList makeList(List<IStrategoTerm> terms) { return termFactory.makeList(terms.toArray(new IStrategoTerm[0])); }

  static String consName(IStrategoTerm term) {
    // Lists, strings and other non-application terms give an empty name, so name tests on them are
    // false.
    return term.getTermType() == IStrategoTerm.APPL ? ((IStrategoAppl) term).getConstructor().getName() : "";
  }

  static Map<String, IStrategoTerm> byName(IStrategoTerm list) {
    Map<String, IStrategoTerm> terms = new LinkedHashMap<>();
    // Keys are the string in each element's first subterm. The map keeps list order, and a
    // repeated name keeps its first position but holds the later element.
    for (IStrategoTerm term : list.getAllSubterms()) terms.put(javaString(term.getSubterm(0)), term);
    return terms;
  }

  /**
   * Throws ClassCastException if the term is not a string.
   */
  static String javaString(IStrategoTerm term) { return ((IStrategoString) term).stringValue(); }
}
