// Stand-in for Spoofax, the host: runs a builder of package editor on an .aterm file, its folder being the project, and
// writes the (file, content) it returns. Usage: Spoofax <strategy class> <file.aterm>
package org.strategoxt.imp;

import editor.*;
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
    Strategy builder = (Strategy) Class.forName("editor." + args[0]).getField("instance").get(null);
    System.out.println(new lifted659(builder).invoke(context, factory.makeTuple(ast, factory.makeList(), ast, factory.makeString(args[1]),
      factory.makeString(file.getAbsoluteFile().getParent()))));
  }
}
