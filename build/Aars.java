import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.tools.ToolProvider;

/**
 * Unpacks each AAR's classes.jar (and libs/*.jar) into a class folder and writes the AAR's R class
 * from its R.txt, with ids of its own in 0x7e......, since Maven puts no AAR on a class path.
 * Usage: java Aars.java <folder of .aar> <classes folder>
 */
public class Aars {
    static int nextId = 0x7e000001;

    public static void main(String[] args) throws Exception {
        Path out = Paths.get(args[1]);
        Path sources = Files.createTempDirectory("aar-r");
        List<String> rFiles = new ArrayList<>();
        File[] aars = new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"));
        for (File aar : aars == null ? new File[0] : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                String pkg = null, rTxt = "";
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), out);
                    } else if (name.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip.getInputStream(e)));
                        if (m.find()) pkg = m.group(1);
                    } else if (name.equals("R.txt")) {
                        rTxt = read(zip.getInputStream(e));
                    }
                }
                if (pkg != null && !rTxt.isBlank()) rFiles.add(writeR(sources, pkg, rTxt).toString());
            }
        }
        if (!rFiles.isEmpty()) {
            List<String> javac = new ArrayList<>(List.of("-d", out.toString(), "-nowarn"));
            javac.addAll(rFiles);
            if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
                throw new IllegalStateException("R classes did not compile");
            }
        }
    }

    static void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            Path target = out.resolve(e.getName()).normalize();
            if (e.isDirectory() || !target.startsWith(out) || e.getName().startsWith("META-INF/")) continue;
            Files.createDirectories(target.getParent());
            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static Path writeR(Path sources, String pkg, String rTxt) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : rTxt.split("\n")) {
            String[] p = line.trim().split(" ", 4);
            if (p.length < 4) continue;
            StringBuilder type = types.computeIfAbsent(p[1], k -> new StringBuilder());
            if (p[0].equals("int[]")) {
                int count = p[3].replaceAll("[{} ]", "").isEmpty() ? 0 : p[3].split(",").length;
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < count; i++) ids.append(i == 0 ? "" : ", ").append(nextId++);
                type.append("    public static final int[] ").append(p[2]).append(" = {").append(ids).append("};\n");
            } else {
                String value = p[1].equals("styleable") ? p[3] : String.valueOf(nextId++);
                type.append("    public static final int ").append(p[2]).append(" = ").append(value).append(";\n");
            }
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
        types.forEach((type, fields) -> src.append("  public static final class ").append(type).append(" {\n").append(fields).append("  }\n"));
        Path file = sources.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src.append("}\n"));
        return file;
    }

    static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), "UTF-8");
    }
}
