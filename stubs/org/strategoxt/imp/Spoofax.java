// Stand-in for Spoofax, the host: runs a builder of package editor on an .aterm file and writes the (file, content) it
// returns. Usage: Spoofax <strategy class> <file.aterm>
package org.strategoxt.imp;

import editor.editor_2;
import editor.lifted659;
import java.io.File;
import java.nio.file.Files;
import org.spoofax.interpreter.terms.*;
import org.strategoxt.lang.*;

public class Spoofax {
  public static void main(String[] args) throws Exception {
    Context context = new Context();
    editor_2.init(context);
    ITermFactory factory = context.getFactory();
    File file = new File(args[1]);
    IStrategoTerm ast = factory.parseFromString(Files.readString(file.toPath()));
    IStrategoTerm input = factory.makeTuple(ast, factory.makeList(), ast, factory.makeString(args[1]), factory.makeString(file.getAbsoluteFile().getParent()));
    IStrategoTerm result = new lifted659((Strategy) Class.forName("editor." + args[0]).getField("instance").get(null)).invoke(context, input);
    System.out.println(result == null ? args[0] + " failed" : result);
    System.exit(result == null ? 1 : 0);
  }
}
