/*
 * Succeeds when the path in the current term exists, or else creates it with mkdir.
 */
package editor;

import org.spoofax.interpreter.terms.IStrategoTerm;
import org.strategoxt.lang.Context;
import org.strategoxt.lang.Strategy;
import org.strategoxt.stratego_lib.file_exists_0_0;
import org.strategoxt.stratego_lib.mkdir_0_0;

public class ensure_dir_exists_0_0 extends Strategy 
{ 

 
  public static ensure_dir_exists_0_0 instance = new ensure_dir_exists_0_0(); 

  @Override 
  public IStrategoTerm invoke(Context context, IStrategoTerm term) 
  { context.push("ensure_dir_exists_0_0");
    IStrategoTerm path = term;
    term = file_exists_0_0.instance.invoke(context, term);
    // When the path is missing, mkdir_0_0 runs on the saved path. The strategy fails only if that
    // also fails, and returns mkdir's result in that case.
    if(term == null) 
    { term = mkdir_0_0.instance.invoke(context, path);
      if(term == null) 
      { context.popOnFailure();
        return null;
      }
    }
    context.popOnSuccess();
    return term;
  } 

}
