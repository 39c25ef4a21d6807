// Stand-in for Stratego/XT's package org.strategoxt.lang (a class, so that the imports of its types hold).
package org.strategoxt;

import java.util.ArrayDeque;
import org.spoofax.interpreter.terms.*;

public class lang {
  public static class Context {
    private final ITermFactory factory = new ITermFactory();
    private final ArrayDeque<String> frames = new ArrayDeque<>();

    public ITermFactory getFactory() { return factory; }
    public void push(String name) { frames.push(name); }
    public void popOnSuccess() { frames.pop(); }
    public void popOnFailure() { frames.pop(); }

    /**
     * The name, term and arguments are ignored in this stub, which always returns the pushed frame
     * names as a list of strings, newest first; the real Context runs the named primitive.
     */
    public IStrategoTerm invokePrimitive(String name, IStrategoTerm term, Strategy[] strategies, IStrategoTerm[] terms) {
      return factory.makeList(frames.stream().map(factory::makeString).toArray(IStrategoTerm[]::new));
    }
  }

  public abstract static class Strategy {
    public IStrategoTerm invoke(Context context, IStrategoTerm term) { throw new UnsupportedOperationException(); }
  }

  public static class TermReference {
    public IStrategoTerm value;

    public TermReference() {}

    public TermReference(IStrategoTerm value) { this.value = value; }
  }

  public static class Term {
    public static final Strategy[] NO_STRATEGIES = {};
    public static final IStrategoTerm[] NO_TERMS = {};
  }

  public static class SRTS_all extends Strategy {
    public static SRTS_all instance = new SRTS_all();

    public IStrategoTerm invoke(Context context, IStrategoTerm term, Strategy s) {
      ITermFactory factory = context.getFactory();
      IStrategoTerm[] kids = term.getAllSubterms();
      for (int i = 0; i < kids.length; i++)
        if ((kids[i] = s.invoke(context, kids[i])) == null) return null;
      int type = term.getTermType();
      IStrategoTerm result = type == IStrategoTerm.APPL ? factory.makeAppl(((IStrategoAppl) term).getConstructor(), kids)
        : type == IStrategoTerm.LIST ? factory.makeList(kids) : type == IStrategoTerm.TUPLE ? factory.makeTuple(kids) : term;
      return factory.annotateTerm(result, term.getAnnotations());
    }
  }
}
