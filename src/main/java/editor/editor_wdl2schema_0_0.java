/*
 * Takes a 5-tuple and converts its third element, the data model, through wdldm2m3 and
 * m32schema_string. On success it returns a pair of an output file name derived from the fourth
 * element and the concatenated schema string. If conversion or naming fails, a stack-trace report
 * is issued and the strategy then fails at the null checks.
 */
package editor;

import org.spoofax.interpreter.terms.IStrategoTerm;
import org.spoofax.interpreter.terms.ITermFactory;
import org.strategoxt.lang.Context;
import org.strategoxt.lang.Strategy;
import org.strategoxt.lang.Term;
import org.strategoxt.lang.TermReference;
import org.strategoxt.stratego_lib.concat_strings_0_0;
import org.strategoxt.stratego_lib.guarantee_extension_0_1;
import org.strategoxt.stratego_lib.report_failure_1_0;

public class editor_wdl2schema_0_0 extends Strategy 
{ 

 
  public static editor_wdl2schema_0_0 instance = new editor_wdl2schema_0_0(); 

  @Override 
  public IStrategoTerm invoke(Context context, IStrategoTerm term)
  { ITermFactory termFactory = context.getFactory();
    context.push("editor_wdl2schema_0_0");
    Fail:
    { IStrategoTerm dataModel;
      IStrategoTerm schemaParts = null;
      IStrategoTerm filePath;
      IStrategoTerm outputFile = null;
      IStrategoTerm input;
      IStrategoTerm schema;
      // Only a tuple of exactly five elements is accepted.
      if(!(term.getTermType() == IStrategoTerm.TUPLE && term.getSubtermCount() == 5)) break Fail;
      dataModel = term.getSubterm(2);
      filePath = term.getSubterm(3);
      input = term;
      Converted:
      { Report:
        { term = wdldm2m3_0_0.instance.invoke(context, dataModel);
          if(term == null) break Report;
          term = m32schema_string_0_0.instance.invoke(context, term);
          if(term == null) break Report;
          // The result of m32schema_string is concatenated only later by concat_strings_0_0, after
          // the report block.
          schemaParts = term;
          term = guarantee_extension_0_1.instance.invoke(context, filePath, editor.const158);
          if(term == null) break Report;
          outputFile = term;
          break Converted;
        }
        // the conversion failed: report the failure with the current stack trace
        term = input;
        TermReference failedTerm = new TermReference();
        if(failedTerm.value == null) failedTerm.value = term;
        else
        if(failedTerm.value != term && !failedTerm.value.match(term)) break Fail;
        term = context.invokePrimitive("SSL_stacktrace_get_all_frame_names", term, Term.NO_STRATEGIES, Term.NO_TERMS);
        if(term == null) break Fail;
        { lifted668 report = new lifted668();
          report.failedTerm = failedTerm;
          term = report_failure_1_0.instance.invoke(context, term, report);
        }
        if(term == null) break Fail;
      }
      term = input;
      // schemaParts stays null when the first two conversions fail, so a reported failure fails
      // the strategy here.
      if(!(schemaParts != null)) break Fail;
      term = concat_strings_0_0.instance.invoke(context, schemaParts);
      if(term == null) break Fail;
      schema = term;
      term = input;
      // outputFile stays null when guarantee_extension failed, even though schemaParts was set.
      if(!(outputFile != null)) break Fail;
      term = termFactory.makeTuple(outputFile, schema); 
      context.popOnSuccess();
      return term;
    }
    context.popOnFailure();
    return null;
  } 

}
