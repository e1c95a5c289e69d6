/*
 * Runs a list of content-style commands against the settings provider through the application's
 * ContentResolver and prints each result, or the error it raised, followed by the secure-version
 * system property. The commands come from the system property content, and without it the shell
 * queries the whole table once. parse cuts that text into commands and their words. execute reads
 * the option pairs after each verb and calls the matching resolver method, and query formats the
 * rows of a cursor. When content.db names a file, it is copied over settings.db before any command
 * runs.
 */
package com.motorola.android.providers.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs `content`-style commands through the application's ContentResolver, as another
 * app on the device would. Not a test (its name doesn't end in Test); run it with
 * mvn -q test -Dtest=ContentShell -Dcontent="COMMAND ; COMMAND ..."
 */
@RunWith(RobolectricTestRunner.class)
public class ContentShell {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The copy comes before the first resolver call so that every command works on that file's
        // rows.
        String db = System.getProperty("content.db");
        if (db != null) {
            File target = context.getDatabasePath("settings.db");
            // Files.copy fails when the parent folder is missing, and a fresh application may not
            // have its databases folder yet.
            target.getParentFile().mkdirs();
            Files.copy(new File(db).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ContentResolver resolver = context.getContentResolver();
        for (List<String> command : parse(System.getProperty("content",
                "query --uri " + MotorolaSettingsProvider.CONTENT_URI))) {
            // Each command runs on its own, so a failing one prints its error and the loop goes on
            // to the next.
            try {
                System.out.println(execute(resolver, command));
            } catch (Exception e) {
                System.out.println("Error while running " + command.get(0) + ": " + e);
            }
        }
        // This prints once, after all commands. When the property is unset it shows 0.
        System.out.println("sys.mot_settings_secure_version="
                + SystemProperties.getLong("sys.mot_settings_secure_version", 0));
    }

    /**
     * The first word is the verb and the rest must be option/value pairs. For example, "delete
     * --uri U --where X" has five words, and its pairs start at words 1 and 3.
     */
    private static String execute(ContentResolver resolver, List<String> command) {
        Uri uri = null;
        String where = null;
        String sort = null;
        String[] projection = null;
        ContentValues values = new ContentValues();
        for (int i = 1; i < command.size(); i += 2) {
            // An option with no value after it leaves an even word count. For example, "query
            // --uri" has size 2, so at i = 1 the check sees i + 1 == 2 and throws.
            if (i + 1 == command.size()) {
                throw new IllegalArgumentException("No value for " + command.get(i));
            }
            String value = command.get(i + 1);
            // A repeated option keeps its last value. --bind instead adds one column per use, and
            // binding the same column again replaces that column's value.
            switch (command.get(i)) {
            case "--uri":
                uri = Uri.parse(value);
                break;
            case "--where":
                where = value;
                break;
            case "--sort":
                sort = value;
                break;
            case "--projection":
                // Columns are separated by ':', so "name:value" asks for two columns.
                projection = value.split(":");
                break;
            case "--bind":
                // The limit of 3 keeps later colons inside the value: "name:s:a:b" binds name to
                // "a:b". Only the s (string) type is accepted.
                String[] bind = value.split(":", 3);
                if (bind.length != 3 || !"s".equals(bind[1])) {
                    throw new IllegalArgumentException("Use --bind COLUMN:s:VALUE, not " + value);
                }
                values.put(bind[0], bind[2]);
                break;
            default:
                throw new IllegalArgumentException("Unknown option " + command.get(i));
            }
        }
        // All options are read before this check, so --uri may appear anywhere after the verb.
        if (uri == null) {
            throw new IllegalArgumentException("--uri is required");
        }
        // Selection arguments are always null, so a where clause must carry its values as
        // literals. Insert ignores where, and query ignores bound values.
        switch (command.get(0)) {
        case "query":
            return query(resolver, uri, projection, where, sort);
        case "insert":
            return String.valueOf(resolver.insert(uri, values));
        case "update":
            return "Updated rows: " + resolver.update(uri, values, where, null);
        case "delete":
            return "Deleted rows: " + resolver.delete(uri, where, null);
        case "gettype":
            return "Result: " + resolver.getType(uri);
        default:
            throw new IllegalArgumentException("Unknown command " + command.get(0));
        }
    }

    private static String query(ContentResolver resolver, Uri uri, String[] projection,
            String where, String sort) {
        StringBuilder out = new StringBuilder();
        // A null cursor and an empty cursor both give the same "No result found." answer.
        try (Cursor c = resolver.query(uri, projection, where, null, sort)) {
            if (c == null || !c.moveToFirst()) {
                return "No result found.";
            }
            do {
                // The newline is added before every row except the first, which is found by the
                // empty builder. Each row prints as "Row: 0 name=x, value=y", and a null cell
                // appears as "null".
                out.append(out.length() == 0 ? "" : "\n").append("Row: ").append(c.getPosition());
                for (int col = 0; col < c.getColumnCount(); col++) {
                    out.append(col == 0 ? " " : ", ").append(c.getColumnName(col)).append('=')
                            .append(c.getString(col));
                }
            } while (c.moveToNext());
        }
        return out.toString();
    }

    /** Splits the commands at each unquoted ';' and their words at unquoted spaces. */
    private static List<List<String>> parse(String line) {
        // Reads the line one character at a time and tracks an open word and an open quote. A
        // finished word goes into the current command, and a ';' closes that command.
        List<List<String>> commands = new ArrayList<>();
        List<String> words = new ArrayList<>();
        // Null means no word is open. A builder, even an empty one, stands for a word, so ''
        // yields an empty word.
        StringBuilder word = null;
        char quote = 0;
        // The added " ;" closes the last word and the last command, so the end of the line needs
        // no case of its own.
        for (char ch : (line + " ;").toCharArray()) {
            // Inside quotes every character is kept, including spaces and ';'. Only the same quote
            // character closes it, so "it's" stays whole.
            if (quote != 0) {
                if (ch == quote) {
                    quote = 0;
                } else {
                    word.append(ch);
                }
            } else if (ch == '\'' || ch == '"') {
                quote = ch;
                // A quote joins any word already open, so ab'c d' gives the single word "abc d".
                word = word == null ? new StringBuilder() : word;
            } else if (Character.isWhitespace(ch) || ch == ';') {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
                // Commands with no words, such as ";;" or a trailing ';', are dropped.
                if (ch == ';' && !words.isEmpty()) {
                    commands.add(words);
                    words = new ArrayList<>();
                }
            } else {
                word = (word == null ? new StringBuilder() : word).append(ch);
            }
        }
        // With an open quote, the added " ;" was swallowed into the word, so this throws instead
        // of returning the commands read so far.
        if (quote != 0) {
            throw new IllegalArgumentException("Unterminated quote " + quote + " in " + line);
        }
        return commands;
    }
}
