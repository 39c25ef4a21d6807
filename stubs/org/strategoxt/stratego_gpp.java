// Stand-in for Stratego/XT's package org.strategoxt.stratego_gpp (a class, so that the imports of its strategies hold).
package org.strategoxt;

import java.util.stream.*;
import org.spoofax.interpreter.terms.*;
import org.strategoxt.lang.*;
import org.strategoxt.stratego_lib.bottomup_1_0;

public class stratego_gpp {
  public static class ast2abox_0_1 extends Strategy {
    public static ast2abox_0_1 instance = new ast2abox_0_1();

    public IStrategoTerm invoke(Context context, IStrategoTerm term, IStrategoTerm tables) {
      ITermFactory factory = context.getFactory();
      if (term.getTermType() == IStrategoTerm.STRING) return factory.makeAppl(factory.makeConstructor("S", 1), term);
      IStrategoTerm[] kids = term.getAllSubterms();
      for (int i = 0; i < kids.length; i++)
        if ((kids[i] = invoke(context, kids[i], tables)) == null) return null;
      if (term.getTermType() == IStrategoTerm.LIST) return factory.makeAppl(factory.makeConstructor("V", 2), factory.makeList(), factory.makeList(kids));
      IStrategoTerm box = null;
      for (IStrategoTerm table : tables.getAllSubterms())
        for (IStrategoTerm entry : table.getSubterm(0).getAllSubterms())
          if (name(entry.getSubterm(0).getSubterm(0)).equals(name(term))) box = entry.getSubterm(1);
      return box == null ? null : bottomup_1_0.instance.invoke(context, box, new Strategy() {
        public IStrategoTerm invoke(Context context, IStrategoTerm box) {
          return "Arg".equals(name(box)) ? kids[Integer.parseInt(name(box.getSubterm(0))) - 1] : box;
        }
      });
    }
  }

  public static class abox2text_0_1 extends Strategy {
    public static abox2text_0_1 instance = new abox2text_0_1();

    /**
     * The width argument is unused, so lines are never wrapped, unlike the real abox2text, which
     * lays the boxes out to fit that width.
     */
    public IStrategoTerm invoke(Context context, IStrategoTerm term, IStrategoTerm width) {
      ITermFactory factory = context.getFactory();
      return factory.makeList(Stream.of(text(term).split("\n")).filter(line -> !line.isEmpty())
        .map(line -> factory.makeList(factory.makeString(line), factory.makeString("\n"))).toArray(IStrategoTerm[]::new));
    }

    private static String text(IStrategoTerm box) {
      String kind = name(box);
      if (kind.equals("S")) return name(box.getSubterm(0));
      IStrategoTerm[] options = box.getSubterm(0).getAllSubterms();
      String space = " ".repeat(options.length > 0 ? Integer.parseInt(name(options[0].getSubterm(1))) : kind.equals("H") ? 1 : 2);
      if (kind.equals("I")) return text(box.getSubterm(1)).replaceAll("(?m)^(?=.)", space);
      return Stream.of(box.getSubterm(1).getAllSubterms()).map(abox2text_0_1::text).filter(text -> !text.isEmpty())
        .collect(Collectors.joining(kind.equals("V") ? "\n" : space));
    }
  }

  static String name(IStrategoTerm term) {
    return term.getTermType() == IStrategoTerm.STRING ? ((IStrategoString) term).stringValue() : ((IStrategoAppl) term).getConstructor().getName();
  }
}
