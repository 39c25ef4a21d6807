// Stand-in for Stratego/XT's package org.strategoxt.stratego_lib (a class, so that the imports of its strategies hold).
package org.strategoxt;

import java.io.*;
import java.nio.file.*;
import org.spoofax.interpreter.terms.*;
import org.strategoxt.lang.*;

public class stratego_lib {
  public static class map_1_0 extends Strategy {
    public static map_1_0 instance = new map_1_0();

    /**
     * This stub hands the term to all, so a constructor application or tuple has s mapped over its
     * arguments too, where the real map fails on any term that is not a list.
     */
    public IStrategoTerm invoke(Context context, IStrategoTerm term, Strategy s) { return SRTS_all.instance.invoke(context, term, s); }
  }

  public static class try_1_0 extends Strategy {
    public static try_1_0 instance = new try_1_0();

    public IStrategoTerm invoke(Context context, IStrategoTerm term, Strategy s) {
      IStrategoTerm result = s.invoke(context, term);
      return result == null ? term : result;
    }
  }

  public static class bottomup_1_0 extends Strategy {
    public static bottomup_1_0 instance = new bottomup_1_0();

    public IStrategoTerm invoke(Context context, IStrategoTerm term, Strategy s) {
      term = SRTS_all.instance.invoke(context, term, new Strategy() {
        public IStrategoTerm invoke(Context context, IStrategoTerm kid) { return instance.invoke(context, kid, s); }
      });
      return term == null ? null : s.invoke(context, term);
    }
  }

  public static class debug_1_0 extends Strategy {
    public static debug_1_0 instance = new debug_1_0();

    public IStrategoTerm invoke(Context context, IStrategoTerm term, Strategy s) {
      IStrategoTerm message = s.invoke(context, term);
      if (message == null) return null;
      System.err.println(string(message) + term);
      return term;
    }
  }

  public static class err_0_1 extends Strategy {
    public static err_0_1 instance = new err_0_1();

    public IStrategoTerm invoke(Context context, IStrategoTerm term, IStrategoTerm message) {
      System.err.println(string(message));
      return term;
    }
  }

  public static class report_failure_1_0 extends Strategy {
    public static report_failure_1_0 instance = new report_failure_1_0();

    public IStrategoTerm invoke(Context context, IStrategoTerm trace, Strategy s) {
      System.err.println("failed: " + s.invoke(context, trace) + " in " + trace);
      return trace;
    }
  }

  public static class concat_strings_0_0 extends Strategy {
    public static concat_strings_0_0 instance = new concat_strings_0_0();

    public IStrategoTerm invoke(Context context, IStrategoTerm term) {
      if (term.getTermType() != IStrategoTerm.LIST) return null;
      String text = "";
      for (IStrategoTerm kid : term.getAllSubterms())
        if (kid.getTermType() != IStrategoTerm.STRING) return null;
        else text += string(kid);
      return context.getFactory().makeString(text);
    }
  }

  public static class guarantee_extension_0_1 extends Strategy {
    public static guarantee_extension_0_1 instance = new guarantee_extension_0_1();

    public IStrategoTerm invoke(Context context, IStrategoTerm term, IStrategoTerm extension) {
      return context.getFactory().makeString(string(term).replaceFirst("\\.[^./]*$", "") + "." + string(extension));
    }
  }

  public static class read_text_file_0_0 extends Strategy {
    public static read_text_file_0_0 instance = new read_text_file_0_0();

    public IStrategoTerm invoke(Context context, IStrategoTerm term) {
      try {
        return context.getFactory().makeString(Files.readString(Path.of(string(term))));
      } catch (IOException e) { return null; }
    }
  }

  public static class file_exists_0_0 extends Strategy {
    public static file_exists_0_0 instance = new file_exists_0_0();

    public IStrategoTerm invoke(Context context, IStrategoTerm term) { return new File(string(term)).exists() ? term : null; }
  }

  public static class mkdir_0_0 extends Strategy {
    public static mkdir_0_0 instance = new mkdir_0_0();

    public IStrategoTerm invoke(Context context, IStrategoTerm term) { return new File(string(term)).mkdir() ? term : null; }
  }

  // a stream is the path of a file that opens in the mode
  public static class fopen_0_0 extends Strategy {
    public static fopen_0_0 instance = new fopen_0_0();

    public IStrategoTerm invoke(Context context, IStrategoTerm term) {
      try {
        // This stub closes the file at once and returns its path, where the real fopen returns a
        // stream that stays open; the mode goes to RandomAccessFile, which takes only "r", "rw",
        // "rws" or "rwd", not C modes such as "w".
        new RandomAccessFile(string(term.getSubterm(0)), string(term.getSubterm(1))).close();
        return term.getSubterm(0);
      } catch (IOException e) { return null; }
    }
  }

  public static class read_from_stream_0_0 extends Strategy {
    public static read_from_stream_0_0 instance = new read_from_stream_0_0();

    public IStrategoTerm invoke(Context context, IStrategoTerm term) {
      try {
        return context.getFactory().parseFromString(string(read_text_file_0_0.instance.invoke(context, term)));
      } catch (RuntimeException e) { return null; }
    }
  }

  public static class fclose_0_0 extends Strategy {
    public static fclose_0_0 instance = new fclose_0_0();

    /**
     * This stub does nothing, where the real fclose closes the stream.
     */
    public IStrategoTerm invoke(Context context, IStrategoTerm term) { return term; }
  }

  static String string(IStrategoTerm term) { return ((IStrategoString) term).stringValue(); }
}
