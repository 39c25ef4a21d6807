/*
 * Runs a builder and, when the builder yields a (file name, content) pair, writes the content to
 * that file before passing the pair on. The small holder classes apply the same wrapper to other
 * builders.
 */
package editor;

import java.io.IOException;
import java.nio.file.*;
import org.spoofax.interpreter.terms.*;
import org.strategoxt.lang.*;

public class lifted659 extends Strategy {
  static lifted659 instance = new lifted659(editor_wdldm2m3_0_0.instance);
  private final Strategy builder;

  public lifted659(Strategy builder) { this.builder = builder; }

  public IStrategoTerm invoke(Context context, IStrategoTerm term) {
    term = builder.invoke(context, term);
    // Failures and results that are not pairs pass through unchanged; a pair fails only if writing
    // it fails.
    return term == null || term.getSubtermCount() != 2 || write(editor.javaString(term.getSubterm(0)), term.getSubterm(1)) ? term : null;
  }

  static boolean write(String file, IStrategoTerm content) {
    try {
      // Strings are written as their raw text, and other terms in their printed term form.
      Files.writeString(Path.of(file), content.getTermType() == IStrategoTerm.STRING ? editor.javaString(content) : content.toString());
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}

class lifted660 { static lifted659 instance = new lifted659(editor_wdl2schema_0_0.instance); }

class lifted661 { static lifted659 instance = new lifted659(editor_detect_transformation_0_0.instance); }

class lifted662 { static lifted659 instance = new lifted659(editor_createdatabase_0_0.instance); }
