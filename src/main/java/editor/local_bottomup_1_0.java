/*
 * Applies the given strategy to every direct subterm through SRTS_all with lifted625, then applies
 * it to the rebuilt node itself.
 */
package editor;

import org.spoofax.interpreter.terms.IStrategoTerm;
import org.strategoxt.lang.Context;
import org.strategoxt.lang.SRTS_all;
import org.strategoxt.lang.Strategy;

final class local_bottomup_1_0 extends Strategy 
{ 

 
   public static final local_bottomup_1_0 instance = new local_bottomup_1_0(); 

  public IStrategoTerm invoke(Context context, IStrategoTerm term, Strategy strategy) 
  { { lifted625 children = new lifted625();
      children.strategy = strategy;
      term = SRTS_all.instance.invoke(context, term, children);
    }
    // If the strategy fails on any subterm, SRTS_all fails and the node is never visited.
    if(term == null) return null;
    term = strategy.invoke(context, term);
    if(term == null) return null;
    return term;
  } 

}
