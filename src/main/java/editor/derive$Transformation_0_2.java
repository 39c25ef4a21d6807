/*
 * Builds a candidate list by passing an accumulator, starting from the empty list, through four
 * add$If$Successful calls. Each call gets a step object sharing the same m and n references and
 * the unchanged input. If the list is non-empty, lifted594 is mapped over it, get$Simplest picks a
 * result (errf handles the case where it fails), and the result goes through progress$Indicator.
 * If anything fails, the same pipeline reruns on the saved input with the second set of steps
 * (lifted599–lifted603). Every exit balances the context.push with popOnSuccess or popOnFailure.
 */
package editor;

import org.spoofax.interpreter.terms.IStrategoList;
import org.spoofax.interpreter.terms.IStrategoTerm;
import org.strategoxt.lang.Context;
import org.strategoxt.lang.Strategy;
import org.strategoxt.lang.TermReference;
import org.strategoxt.stratego_lib.map_1_0;

public class derive$Transformation_0_2 extends Strategy 
{ 

 
  public static derive$Transformation_0_2 instance = new derive$Transformation_0_2(); 

  /**
   * Wrapping mRef and nRef in TermReference objects gives every step object the same two reference
   * cells. The method returns null on failure.
   */
  public IStrategoTerm invoke(Context context, IStrategoTerm term, IStrategoTerm mRef, IStrategoTerm nRef) 
  {
    TermReference mReference = new TermReference(mRef);
    TermReference nReference = new TermReference(nRef);
    context.push("deriveTransformation_0_2");
    // term is overwritten by each step, so the original input is kept here to restart the second
    // attempt from it.
    IStrategoTerm savedTerm = term;
    FirstAttempt:
    { IStrategoTerm input;
      input = term;
      { lifted590 step = new lifted590();
        step.m = mReference;
        // The accumulator starts as the empty-list constant. add$If$Successful receives it as the
        // current term, with the step and the original input as arguments, and returns the
        // accumulator built so far.
        term = editor.constNil0;
        term = add$If$Successful_1_1.instance.invoke(context, term, step, input);
      }
      // A null result leaves the first attempt at once; control falls through to the retry below.
      if(term == null) break FirstAttempt;
      { lifted591 step = new lifted591();
        step.m = mReference;
        step.n = nReference;
        term = add$If$Successful_1_1.instance.invoke(context, term, step, input);
      }
      if(term == null) break FirstAttempt;
      { lifted592 step = new lifted592();
        step.m = mReference;
        step.n = nReference;
        term = add$If$Successful_1_1.instance.invoke(context, term, step, input);
      }
      if(term == null) break FirstAttempt;
      { lifted593 step = new lifted593();
        step.m = mReference;
        step.n = nReference;
        term = add$If$Successful_1_1.instance.invoke(context, term, step, input);
      }
      // An empty list counts as failure just like null. If the four steps leave the accumulator as
      // the empty list, the first attempt is abandoned without mapping.
      if(!(term != null && term.getTermType() == IStrategoTerm.LIST && !((IStrategoList)term).isEmpty())) break FirstAttempt;
      term = map_1_0.instance.invoke(context, term, lifted594.instance);
      if(term == null) break FirstAttempt;
      { IStrategoTerm mappedTerm = term;
        term = get$Simplest_0_0.instance.invoke(context, term);
        if(term == null) 
        { term = mappedTerm;
          term = errf_0_1.instance.invoke(context, term, editor.const146);
          if(term == null) break FirstAttempt;
        }
      }
      term = progress$Indicator_0_1.instance.invoke(context, term, editor.const147);
      if(term == null) break FirstAttempt;
      context.popOnSuccess();
      return term;
    }
    // the first attempt failed: retry on the original term with the second set of steps
    term = savedTerm;
    SecondAttempt:
    { IStrategoTerm retryInput;
      retryInput = term;
      { lifted599 step = new lifted599();
        step.m = mReference;
        term = editor.constNil0;
        term = add$If$Successful_1_1.instance.invoke(context, term, step, retryInput);
      }
      if(term == null) break SecondAttempt;
      { lifted600 step = new lifted600();
        step.m = mReference;
        step.n = nReference;
        term = add$If$Successful_1_1.instance.invoke(context, term, step, retryInput);
      }
      if(term == null) break SecondAttempt;
      { lifted601 step = new lifted601();
        step.m = mReference;
        step.n = nReference;
        term = add$If$Successful_1_1.instance.invoke(context, term, step, retryInput);
      }
      if(term == null) break SecondAttempt;
      { lifted602 step = new lifted602();
        step.m = mReference;
        step.n = nReference;
        term = add$If$Successful_1_1.instance.invoke(context, term, step, retryInput);
      }
      // Same non-empty check as the first attempt; an empty accumulator here makes the whole
      // strategy fail.
      if(!(term != null && term.getTermType() == IStrategoTerm.LIST && !((IStrategoList)term).isEmpty())) break SecondAttempt;
      term = map_1_0.instance.invoke(context, term, lifted603.instance);
      if(term == null) break SecondAttempt;
      { IStrategoTerm mappedTerm = term;
        term = get$Simplest_0_0.instance.invoke(context, term);
        if(term == null) 
        { term = mappedTerm;
          term = errf_0_1.instance.invoke(context, term, editor.const146);
          if(term == null) break SecondAttempt;
        }
      }
      term = progress$Indicator_0_1.instance.invoke(context, term, editor.const147);
      if(term == null) break SecondAttempt;
      context.popOnSuccess();
      return term;
    }
    // Reached only when both attempts broke out, so the pushed frame is popped as a failure.
    context.popOnFailure();
    return null;
  } 

}
