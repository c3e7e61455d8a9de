/*
 * Turns a folder of AAR archives into plain class-folder content. Each archive's classes.jar and
 * libs jars are unpacked into the output folder. When an archive has both a manifest package and a
 * non-empty R.txt, an R.java for that package is written under a sibling aar-r folder. All R
 * sources are then compiled together in one javac run, with the output folder as destination. The
 * id counter is static and shared, so ids stay distinct across every AAR processed in one run.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.tools.ToolProvider;

// Maven puts no AAR on a class path: this unpacks each AAR's classes.jar (and libs/*.jar) into a class folder and
// compiles its R class from R.txt, ids in 0x7e...... Usage: java Aars.java <folder of .aar> <classes folder>
public class Aars {
    /**
     * Starts at 0x7e000001 and rises by one per generated id, written in decimal in the source, so
     * the first one is 2113929217.
     */
    static int nextId = 0x7e000001;

    public static void main(String[] args) throws Exception {
        Path out = Paths.get(args[1]);
        // For an output of build/classes this is build/aar-r.
        Path sources = Files.createDirectories(out.resolveSibling("aar-r"));
        // Three fixed options; the size check after the loop treats anything beyond them as a
        // source file to compile.
        List<String> javac = new ArrayList<>(List.of("-d", out.toString(), "-nowarn"));
        for (File aar : new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"))) {
            try (ZipFile zip = new ZipFile(aar)) {
                String pkg = null, rTxt = "";
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (name.equals("classes.jar") || name.startsWith("libs/") && name.endsWith(".jar")) {
                        unjar(new ZipInputStream(zip.getInputStream(e)), out);
                    } else if (name.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, e));
                        pkg = m.find() ? m.group(1) : null;
                    } else if (name.equals("R.txt")) {
                        rTxt = read(zip, e);
                    }
                }
                // An R class is written only when the manifest gave a package and R.txt had
                // content.
                if (pkg != null && !rTxt.isBlank()) javac.add(writeR(sources, pkg, rTxt).toString());
            }
        }
        if (javac.size() > 3 && ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
            throw new IllegalStateException("R classes did not compile");
        }
    }

    static void unjar(ZipInputStream jar, Path out) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            Path target = out.resolve(e.getName()).normalize();
            // Skips directories, META-INF entries and any name that normalizes to a path outside
            // the output folder.
            if (e.isDirectory() || !target.startsWith(out) || e.getName().startsWith("META-INF/")) continue;
            Files.createDirectories(target.getParent());
            // Copies only the current entry's bytes; a class already unpacked from an earlier AAR
            // is overwritten.
            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // "int <type> <name> <value>", "int[] styleable <name> { ... }"; styleable indexes keep their value
    static Path writeR(Path sources, String pkg, String rTxt) throws IOException {
        // A TreeMap, so the nested classes are written in name order.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : rTxt.split("\n")) {
            // Example: 'int[] styleable Foo { 0x1, 0x2 }' splits into int[], styleable, Foo and
            // the braced rest; lines with fewer parts are skipped.
            String[] p = line.trim().split(" ", 4);
            if (p.length < 4) continue;
            StringBuilder type = types.computeIfAbsent(p[1], k -> new StringBuilder());
            if (p[0].equals("int[]")) {
                StringJoiner ids = new StringJoiner(", ", "{", "}");
                // Each comma-separated entry gets a fresh id, so that example yields two ids,
                // while '{ }' yields an empty array.
                if (!p[3].replaceAll("[{} ]", "").isEmpty()) for (String ignored : p[3].split(",")) ids.add(String.valueOf(nextId++));
                type.append("public static final int[] ").append(p[2]).append(" = ").append(ids).append(";\n");
            } else {
                // So 'int styleable Foo_bar 0' stays 0, while 'int id title ...' gets the next
                // counter value.
                String value = p[1].equals("styleable") ? p[3] : String.valueOf(nextId++);
                type.append("public static final int ").append(p[2]).append(" = ").append(value).append(";\n");
            }
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
        types.forEach((type, fields) -> src.append("public static final class ").append(type).append(" {\n").append(fields).append("}\n"));
        Path file = sources.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        return Files.writeString(file, src.append("}\n"));
    }

    static String read(ZipFile zip, ZipEntry e) throws IOException {
        // Decodes with the platform default charset.
        return new String(zip.getInputStream(e).readAllBytes());
    }
}
