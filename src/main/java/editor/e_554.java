package editor;

import org.spoofax.interpreter.terms.IStrategoTerm;
import org.strategoxt.lang.Context;
import org.strategoxt.lang.SRTS_all;
import org.strategoxt.lang.Strategy;

final class e_554 extends Strategy 
{ 

 
   public static final e_554 instance = new e_554(); 

  public IStrategoTerm invoke(Context context, IStrategoTerm term, Strategy strategy) 
  { { lifted625 children = new lifted625();
      children.strategy = strategy;
      term = SRTS_all.instance.invoke(context, term, children);
    }
    if(term == null) return null;
    term = strategy.invoke(context, term);
    if(term == null) return null;
    return term;
  } 

}
