/*
 * Takes a 5-tuple whose third element is the new data model and whose fourth is a file path. It
 * reads the old data model from a stream opened by webdsl_open_old_dm_file, then converts both
 * models with wdldm2m3 and derives a transformation from the (old, new) pair. The transformation
 * is stripped of weight annotations, wrapped in TransformationList, sugared against the old model
 * and pretty-printed to text. The result is the pair of an output file name derived from the path
 * and that text. If any derivation step fails, a stack-trace report is issued and the strategy
 * then fails.
 */
package editor;

import org.spoofax.interpreter.terms.IStrategoList;
import org.spoofax.interpreter.terms.IStrategoTerm;
import org.spoofax.interpreter.terms.ITermFactory;
import org.strategoxt.lang.Context;
import org.strategoxt.lang.Strategy;
import org.strategoxt.lang.Term;
import org.strategoxt.lang.TermReference;
import org.strategoxt.stratego_gpp.abox2text_0_1;
import org.strategoxt.stratego_gpp.ast2abox_0_1;
import org.strategoxt.stratego_lib.bottomup_1_0;
import org.strategoxt.stratego_lib.debug_1_0;
import org.strategoxt.stratego_lib.fclose_0_0;
import org.strategoxt.stratego_lib.guarantee_extension_0_1;
import org.strategoxt.stratego_lib.read_from_stream_0_0;
import org.strategoxt.stratego_lib.report_failure_1_0;

public class editor_detect_transformation_0_0 extends Strategy 
{ 

 
  public static editor_detect_transformation_0_0 instance = new editor_detect_transformation_0_0(); 

  @Override 
  public IStrategoTerm invoke(Context context, IStrategoTerm term) 
  { ITermFactory termFactory = context.getFactory();
    context.push("editor_detect_transformation_0_0");
    Fail:
    { IStrategoTerm oldFileStream;
      IStrategoTerm oldDataModel;
      IStrategoTerm newDataModel;
      // Starts as null and is set only deep inside the Report block; the final check relies on
      // that.
      IStrategoTerm transformationText = null;
      IStrategoTerm filePath;
      IStrategoTerm outputFile = null;
      IStrategoTerm input;
      if(!(term.getTermType() == IStrategoTerm.TUPLE && term.getSubtermCount() == 5)) break Fail;
      newDataModel = term.getSubterm(2);
      filePath = term.getSubterm(3);
      input = term;
      term = webdsl_open_old_dm_file_0_1.instance.invoke(context, input, editor.const149);
      if(term == null) break Fail;
      oldFileStream = term;
      { IStrategoTerm savedTerm = term;
        // If reading fails, errf runs on the stream and the stream is closed whether or not errf
        // succeeds. A successful errf result then stands in for the old data model.
        term = read_from_stream_0_0.instance.invoke(context, term);
        if(term == null) 
        { term = savedTerm;
          { IStrategoTerm stream;
            stream = term;
            term = errf_0_1.instance.invoke(context, stream, editor.const150);
            fclose_0_0.instance.invoke(context, stream);
          }
          if(term == null) break Fail;
        }
      }
      oldDataModel = term;
      // On the normal path the stream is closed only after the read succeeded.
      term = fclose_0_0.instance.invoke(context, oldFileStream);
      if(term == null) break Fail;
      // Emits debug output for the old model; term is reset to input right after, so the result
      // itself is discarded.
      term = debug_1_0.instance.invoke(context, oldDataModel, lifted663.instance);
      if(term == null) break Fail;
      term = input;
      Derived:
      { Report:
        { IStrategoTerm oldM3;
          IStrategoTerm transformation;
          term = wdldm2m3_0_0.instance.invoke(context, oldDataModel);
          if(term == null) break Report;
          oldM3 = term;
          term = wdldm2m3_0_0.instance.invoke(context, newDataModel);
          if(term == null) break Report;
          // Both models are converted before derivation; oldM3 is also reused later as the
          // sugaring argument.
          term = termFactory.makeTuple(oldM3, term);
          term = derive$Transformation_0_0.instance.invoke(context, term);
          if(term == null) break Report;
          transformation = term;
          term = remove$Weight$Annos_0_0.instance.invoke(context, transformation);
          if(term == null) break Report;
          term = termFactory.makeAppl(editor._consTransformationList_1, term);
          term = sugar_mmt_m3_0_1.instance.invoke(context, term, oldM3);
          if(term == null) break Report;
          term = sugar_mmt_0_0.instance.invoke(context, term);
          if(term == null) break Report;
          term = debug_1_0.instance.invoke(context, term, lifted664.instance);
          if(term == null) break Report;
          { IStrategoTerm ppTables;
            // Four pretty-print tables are listed in this order for ast2abox; the list is built
            // fresh on each call.
            ppTables = termFactory.makeListCons(editor.constM3PpAterm, termFactory.makeListCons(editor.constM3CustomPpAterm, termFactory.makeListCons(editor.constMmtPpAterm, termFactory.makeListCons(editor.constMmtCustomPpAterm, (IStrategoList) editor.constNil0))));
            term = ast2abox_0_1.instance.invoke(context, term, ppTables);
          }
          if(term == null) break Report;
          term = abox2text_0_1.instance.invoke(context, term, editor.const153);
          if(term == null) break Report;
          term = bottomup_1_0.instance.invoke(context, term, lifted665.instance);
          if(term == null) break Report;
          // transformationText is set before outputFile. A failure in guarantee_extension
          // therefore leaves outputFile null even though the text exists.
          transformationText = term;
          // The output file name is derived from filePath with extension constant const154.
          term = guarantee_extension_0_1.instance.invoke(context, filePath, editor.const154);
          if(term == null) break Report;
          outputFile = term;
          break Derived;
        }
        // deriving the transformation failed: report the failure with the current stack trace
        term = input;
        TermReference failedTerm = new TermReference();
        if(failedTerm.value == null) failedTerm.value = term;
        else
        if(failedTerm.value != term && !failedTerm.value.match(term)) break Fail;
        term = context.invokePrimitive("SSL_stacktrace_get_all_frame_names", term, Term.NO_STRATEGIES, Term.NO_TERMS);
        if(term == null) break Fail;
        { lifted666 report = new lifted666();
          report.failedTerm = failedTerm;
          term = report_failure_1_0.instance.invoke(context, term, report);
        }
        if(term == null) break Fail;
      }
      term = input;
      // After a report, outputFile is always still null, so a reported failure ends up failing the
      // whole strategy here.
      if(!(outputFile != null && transformationText != null)) break Fail;
      term = termFactory.makeTuple(outputFile, transformationText); 
      context.popOnSuccess();
      return term;
    }
    context.popOnFailure();
    return null;
  } 

}
