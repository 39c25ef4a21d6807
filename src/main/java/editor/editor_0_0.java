/*
 * Runs four lifted strategies in turn on the same input, each wrapped in try, and returns that
 * input unchanged.
 */
package editor;

import org.spoofax.interpreter.terms.IStrategoTerm;
import org.strategoxt.lang.Context;
import org.strategoxt.lang.Strategy;
import org.strategoxt.stratego_lib.try_1_0;

public class editor_0_0 extends Strategy 
{ 

 
  public static editor_0_0 instance = new editor_0_0(); 

  @Override 
  public IStrategoTerm invoke(Context context, IStrategoTerm term) 
  {
    context.push("editor_0_0");
    Fail:
    { IStrategoTerm input;
      // each step runs on the original input; its result is discarded
      input = term;
      // try_1_0 turns a failure of the wrapped strategy into success, so these null checks only
      // trip if try itself fails.
      term = try_1_0.instance.invoke(context, input, lifted659.instance);
      if(term == null) break Fail;
      term = try_1_0.instance.invoke(context, input, lifted660.instance);
      if(term == null) break Fail;
      term = try_1_0.instance.invoke(context, input, lifted661.instance);
      if(term == null) break Fail;
      term = try_1_0.instance.invoke(context, input, lifted662.instance);
      if(term == null) break Fail;
      // The last step's result is discarded; the caller always gets back the original input.
      term = input; 
      context.popOnSuccess();
      return term;
    }
    context.popOnFailure();
    return null;
  } 

}
