// Stand-in for Stratego/XT's package org.spoofax.interpreter.terms (a class, so that the imports of its types hold).
package org.spoofax.interpreter;

import java.io.*;
import java.util.*;
import java.util.stream.*;

public class terms {
  public interface IStrategoTerm {
    int APPL = 1, LIST = 2, INT = 3, STRING = 5, TUPLE = 7;
    int getTermType();
    int getSubtermCount();
    IStrategoTerm getSubterm(int index);
    IStrategoTerm[] getAllSubterms();
    IStrategoList getAnnotations();
    boolean match(IStrategoTerm second);
  }

  public interface IStrategoList extends IStrategoTerm { boolean isEmpty(); }
  public interface IStrategoAppl extends IStrategoTerm { IStrategoConstructor getConstructor(); }
  public interface IStrategoConstructor extends IStrategoTerm { String getName(); }
  public interface IStrategoString extends IStrategoTerm { String stringValue(); }
  public interface IStrategoInt extends IStrategoTerm { int intValue(); }

  record StrategoTerm(int type, String name, IStrategoTerm[] kids, IStrategoTerm[] annotations)
      implements IStrategoAppl, IStrategoConstructor, IStrategoList, IStrategoString, IStrategoInt {
    public int getTermType() { return type; }
    public int getSubtermCount() { return kids.length; }
    public IStrategoTerm getSubterm(int index) { return kids[index]; }
    public IStrategoTerm[] getAllSubterms() { return kids.clone(); }
    public IStrategoList getAnnotations() { return new StrategoTerm(LIST, null, annotations, ITermFactory.NONE); }
    public boolean match(IStrategoTerm second) { return toString().equals(second.toString()); }
    public boolean isEmpty() { return kids.length == 0; }
    public IStrategoConstructor getConstructor() { return this; }
    public String getName() { return name; }
    public String stringValue() { return name; }
    public int intValue() { return Integer.parseInt(name); }

    public String toString() {
      String text = type == STRING ? '"' + name.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"'
        : type == INT ? name : type == LIST ? join("[", kids, "]") : name + join("(", kids, ")");
      return annotations.length == 0 ? text : text + join("{", annotations, "}");
    }

    private static String join(String open, IStrategoTerm[] terms, String close) {
      return Stream.of(terms).map(Object::toString).collect(Collectors.joining(",", open, close));
    }
  }

  public static class ITermFactory {
    static final IStrategoTerm[] NONE = {};
    private StreamTokenizer tokens;

    private static StrategoTerm make(int type, String name, IStrategoTerm... kids) { return new StrategoTerm(type, name, kids, NONE); }
    /**
     * The arity argument is ignored in this stub, unlike the real factory, which records it in the
     * constructor it builds.
     */
    public IStrategoConstructor makeConstructor(String name, int arity) { return make(IStrategoTerm.APPL, name); }
    public IStrategoAppl makeAppl(IStrategoConstructor constructor, IStrategoTerm... kids) { return make(IStrategoTerm.APPL, constructor.getName(), kids); }
    public IStrategoTerm makeTuple(IStrategoTerm... kids) { return make(IStrategoTerm.TUPLE, "", kids); }
    public IStrategoList makeList(IStrategoTerm... kids) { return make(IStrategoTerm.LIST, null, kids); }
    public IStrategoString makeString(String value) { return make(IStrategoTerm.STRING, value); }
    public IStrategoInt makeInt(int value) { return make(IStrategoTerm.INT, "" + value); }

    public IStrategoList makeListCons(IStrategoTerm head, IStrategoList tail) {
      return makeList(Stream.concat(Stream.of(head), Stream.of(tail.getAllSubterms())).toArray(IStrategoTerm[]::new));
    }

    public IStrategoTerm annotateTerm(IStrategoTerm term, IStrategoList annotations) {
      StrategoTerm plain = (StrategoTerm) term;
      return new StrategoTerm(plain.type, plain.name, plain.kids, annotations.getAllSubterms());
    }

    /**
     * This stub reads only quoted strings, numbers, lists, tuples and constructor applications,
     * unlike the real factory, which parses full ATerm text: a number is cut to an int, so 2.5
     * becomes 2, and annotation braces after a term are not read.
     */
    public IStrategoTerm parseFromString(String text) {
      tokens = new StreamTokenizer(new StringReader(text));
      tokens.wordChars('_', '_');
      try {
        return parse();
      } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private IStrategoTerm parse() throws IOException {
      int token = tokens.nextToken();
      if (token == '"') return makeString(tokens.sval);
      if (token == StreamTokenizer.TT_NUMBER) return makeInt((int) tokens.nval);
      String name = token == StreamTokenizer.TT_WORD ? tokens.sval : "";
      if (!name.isEmpty()) token = tokens.nextToken();
      if (token == '[') return makeList(parseKids(']'));
      IStrategoTerm[] kids = token == '(' ? parseKids(')') : NONE;
      if (token != '(' && name.isEmpty()) throw new IllegalArgumentException("" + tokens);
      if (token != '(') tokens.pushBack();
      return name.isEmpty() ? makeTuple(kids) : makeAppl(makeConstructor(name, kids.length), kids);
    }

    private IStrategoTerm[] parseKids(int close) throws IOException {
      List<IStrategoTerm> kids = new ArrayList<>();
      while (tokens.nextToken() != close) {
        if (tokens.ttype != ',') tokens.pushBack();
        kids.add(parse());
      }
      return kids.toArray(NONE);
    }
  }
}
