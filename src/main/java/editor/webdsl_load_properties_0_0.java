/*
 * Reads the project's database settings and applies SQL statements cached in a ModelDatabase term.
 * webdsl_load_properties_0_0 loads application.ini from the project folder into static state, and
 * the setting strategies and webdsl_store_datamodel_version_0_0 read that state, so it must run
 * first. execute$Updates only queues statements; flush$Update$Cache runs the queue against the
 * server and empties it. The old data model is kept in a .webdsl-dm folder of the project.
 */
package editor;

import static editor.editor.*;

import java.io.*;
import java.sql.*;
import java.util.Properties;
import java.util.stream.Stream;
import org.spoofax.interpreter.terms.*;
import org.strategoxt.lang.*;
import org.strategoxt.stratego_lib.fopen_0_0;

public class webdsl_load_properties_0_0 extends Strategy {
  public static webdsl_load_properties_0_0 instance = new webdsl_load_properties_0_0();
  static String projectPath;
  static final Properties properties = new Properties();

  public IStrategoTerm invoke(Context context, IStrategoTerm term) {
    // The fifth subterm of the builder input is the project folder.
    projectPath = javaString(term.getSubterm(4));
    // Clearing first keeps the settings of an earlier project from leaking in.
    properties.clear();
    try (Reader ini = new FileReader(projectPath + "/application.ini")) {
      properties.load(ini);
      return term;
    } catch (IOException e) {
      return null;
    }
  }
}

class webdsl_dbname_0_0 extends Strategy {
  static webdsl_dbname_0_0 instance = new webdsl_dbname_0_0("dbname", "%s");
  private final String key, format;

  webdsl_dbname_0_0(String key, String format) {
    this.key = key;
    this.format = format;
  }

  public IStrategoTerm invoke(Context context, IStrategoTerm term) {
    String value = webdsl_load_properties_0_0.properties.getProperty(key);
    return value == null ? null : termFactory.makeString(String.format(format, value));
  }
}

class webdsl_dbuser_0_0 { static webdsl_dbname_0_0 instance = new webdsl_dbname_0_0("dbuser", "%s"); }

class webdsl_dbpass_0_0 { static webdsl_dbname_0_0 instance = new webdsl_dbname_0_0("dbpassword", "%s"); }

class webdsl_database_url_0_0 { static webdsl_dbname_0_0 instance = new webdsl_dbname_0_0("dbserver", "jdbc:mariadb://%s/"); }

class execute$Updates_0_1 extends Strategy {
  static execute$Updates_0_1 instance = new execute$Updates_0_1();

  public IStrategoTerm invoke(Context context, IStrategoTerm term, IStrategoTerm updates) {
    // New updates go after the ones already cached, which keeps execution order.
    IStrategoTerm cache = termFactory.makeList(Stream.concat(Stream.of(term.getSubterm(1).getAllSubterms()), Stream.of(updates.getAllSubterms())).toArray(IStrategoTerm[]::new));
    return termFactory.makeAppl(_consModelDatabase_3, term.getSubterm(0), cache, term.getSubterm(2));
  }
}

class flush$Update$Cache_0_0 extends Strategy {
  static flush$Update$Cache_0_0 instance = new flush$Update$Cache_0_0();

  public IStrategoTerm invoke(Context context, IStrategoTerm term) {
    IStrategoTerm database = term.getSubterm(0);
    try {
      // The database term holds the URL, database name, user, password and driver class name, in
      // that order.
      Class.forName(javaString(database.getSubterm(4)));
      try (Connection connection = DriverManager.getConnection(javaString(database.getSubterm(0)),
          javaString(database.getSubterm(2)), javaString(database.getSubterm(3)))) {
        Statement statement = connection.createStatement();
        // The database is created when absent and then selected, so the cached statements run
        // inside it.
        statement.execute("CREATE DATABASE IF NOT EXISTS `" + javaString(database.getSubterm(1)) + "`");
        connection.setCatalog(javaString(database.getSubterm(1)));
        // Statements run one by one, in cache order.
        for (IStrategoTerm update : term.getSubterm(1).getAllSubterms()) statement.execute(javaString(update));
      }
    } catch (Exception e) {
      // Any failure, from a missing driver to a bad password or a rejected statement, is printed
      // to standard error and makes the strategy fail.
      System.err.println(e.getMessage());
      return null;
    }
    // On success the cache is emptied while the database term and third subterm are kept.
    return termFactory.makeAppl(_consModelDatabase_3, database, constNil0, term.getSubterm(2));
  }
}

class webdsl_store_datamodel_version_0_0 extends Strategy {
  static webdsl_store_datamodel_version_0_0 instance = new webdsl_store_datamodel_version_0_0();
  static final String folder = "/.webdsl-dm", dataModelFile = folder + "/datamodel.aterm";

  public IStrategoTerm invoke(Context context, IStrategoTerm term) {
    String project = webdsl_load_properties_0_0.projectPath;
    // The project path comes from the last properties load.
    if (ensure_dir_exists_0_0.instance.invoke(context, termFactory.makeString(project + folder)) == null) return null;
    // The source is written only after the aterm write succeeds, and any failed step fails the
    // strategy.
    return lifted659.write(project + dataModelFile, term.getSubterm(0)) && lifted659.write(project + folder + "/datamodel.source", term.getSubterm(1)) ? term : null;
  }
}

class webdsl_open_old_dm_file_0_1 extends Strategy {
  static webdsl_open_old_dm_file_0_1 instance = new webdsl_open_old_dm_file_0_1();

  public IStrategoTerm invoke(Context context, IStrategoTerm term, IStrategoTerm mode) {
    // Reads the project folder from the input term, not from the stored project path.
    String file = javaString(term.getSubterm(4)) + webdsl_store_datamodel_version_0_0.dataModelFile;
    return fopen_0_0.instance.invoke(context, termFactory.makeTuple(termFactory.makeString(file), mode));
  }
}

class lifted669 extends lifted666 {}
