// Stand-in for Spoofax: runs a builder on an .aterm file, its folder the project. Usage: Spoofax <strategy> <file.aterm>
package org.strategoxt.imp;

import editor.*;
import java.nio.file.*;
import org.spoofax.interpreter.terms.*;
import org.strategoxt.lang.*;

public class Spoofax {
  public static void main(String[] args) throws Exception {
    Context context = new Context();
    editor.init(context);
    ITermFactory factory = context.getFactory();
    Path file = Path.of(args[1]);
    IStrategoTerm ast = factory.parseFromString(Files.readString(file));
    Strategy builder = (Strategy) Class.forName("editor." + args[0]).getField("instance").get(null);
    System.out.println(new lifted659(builder).invoke(context, factory.makeTuple(ast, factory.makeList(), ast, factory.makeString(args[1]),
      factory.makeString("" + file.toAbsolutePath().getParent()))));
  }
}
