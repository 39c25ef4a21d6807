/*
 * Takes a 5-tuple whose third element is a data model and whose fourth is a file path. It loads
 * properties and converts the model to a schema string. It then looks up database URL, name, user
 * and password, builds a ModelDatabase term wrapping a JDBCDatabase, and executes updates with the
 * schema. Finally it flushes the update cache, reads the file at the path and stores it with the
 * model as a version pair. A failure anywhere in that chain is reported through err, or through a
 * stack-trace report if err fails, and on any success the result is the None constant.
 */
package editor;

import org.spoofax.interpreter.terms.IStrategoTerm;
import org.spoofax.interpreter.terms.ITermFactory;
import org.strategoxt.lang.Context;
import org.strategoxt.lang.Strategy;
import org.strategoxt.lang.Term;
import org.strategoxt.lang.TermReference;
import org.strategoxt.stratego_lib.err_0_1;
import org.strategoxt.stratego_lib.read_text_file_0_0;
import org.strategoxt.stratego_lib.report_failure_1_0;

public class editor_createdatabase_0_0 extends Strategy 
{ 

 
  public static editor_createdatabase_0_0 instance = new editor_createdatabase_0_0(); 

  @Override 
  public IStrategoTerm invoke(Context context, IStrategoTerm term) 
  { ITermFactory termFactory = context.getFactory();
    context.push("editor_createdatabase_0_0");
    Fail:
    { IStrategoTerm dataModel;
      IStrategoTerm filePath;
      // Any term that is not a tuple of exactly five elements fails immediately.
      if(!(term.getTermType() == IStrategoTerm.TUPLE && term.getSubtermCount() == 5)) break Fail;
      dataModel = term.getSubterm(2);
      filePath = term.getSubterm(3);
      IStrategoTerm savedTerm = term;
      Update:
      { IStrategoTerm schema;
        IStrategoTerm databaseUrl;
        IStrategoTerm databaseName;
        IStrategoTerm databaseUser;
        // Properties are loaded with the whole tuple as the current term. Only success matters
        // here, because the next call works on dataModel.
        term = webdsl_load_properties_0_0.instance.invoke(context, term);
        if(term == null) break Update;
        term = wdldm2m3_0_0.instance.invoke(context, dataModel);
        if(term == null) break Update;
        term = m32schema_string_0_0.instance.invoke(context, term);
        if(term == null) break Update;
        schema = term;
        // Each connection setting is looked up with the schema string as the current term. term is
        // reset to schema before each lookup so a lookup never receives the previous one's result.
        term = webdsl_database_url_0_0.instance.invoke(context, term);
        if(term == null) break Update;
        databaseUrl = term;
        term = schema;
        term = webdsl_dbname_0_0.instance.invoke(context, term);
        if(term == null) break Update;
        databaseName = term;
        term = schema;
        term = webdsl_dbuser_0_0.instance.invoke(context, term);
        if(term == null) break Update;
        databaseUser = term;
        term = schema;
        term = webdsl_dbpass_0_0.instance.invoke(context, term);
        if(term == null) break Update;
        // The password from the last lookup becomes the fourth JDBCDatabase argument, after URL,
        // name and user.
        term = termFactory.makeAppl(editor._consModelDatabase_3, termFactory.makeAppl(editor._consJDBCDatabase_5,
                                                                                      databaseUrl, databaseName, databaseUser, term, editor.const5), 
                                                                                      editor.constNil0, editor.const34);
        // The database term is the current term and the schema string is the argument.
        term = execute$Updates_0_1.instance.invoke(context, term, schema);
        if(term == null) break Update;
        term = flush$Update$Cache_0_0.instance.invoke(context, term);
        if(term == null) break Update;
        // The file read is filePath, the fourth tuple element, not anything produced above.
        term = read_text_file_0_0.instance.invoke(context, filePath);
        if(term == null) break Update;
        term = termFactory.makeTuple(dataModel, term);
        term = webdsl_store_datamodel_version_0_0.instance.invoke(context, term);
        if(term == null) break Update;
        term = editor.constNone0; 
        context.popOnSuccess();
        return term;
      }
      // A failed update does not fail the caller. If err succeeds, the strategy still returns
      // None.
      term = err_0_1.instance.invoke(context, editor.const34, editor.const160);
      if(term != null)
      { term = editor.constNone0; 
        context.popOnSuccess();
        return term;
      }
      // reporting the error failed: report the failure with the current stack trace
      term = savedTerm;
      TermReference failedTerm = new TermReference();
      if(failedTerm.value == null) failedTerm.value = term;
      else
      if(failedTerm.value != term && !failedTerm.value.match(term)) break Fail;
      // The primitive yields the names of all current stack frames, and report_failure_1_0 is
      // invoked on them.
      term = context.invokePrimitive("SSL_stacktrace_get_all_frame_names", term, Term.NO_STRATEGIES, Term.NO_TERMS);
      if(term == null) break Fail;
      { lifted669 report = new lifted669();
        report.failedTerm = failedTerm;
        term = report_failure_1_0.instance.invoke(context, term, report);
      }
      if(term == null) break Fail;
      term = editor.constNone0; 
      context.popOnSuccess();
      return term;
    }
    context.popOnFailure();
    return null;
  } 

}
