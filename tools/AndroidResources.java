/*
 * Prepares the AARs' classes and resources and the app's resources for a run of Debian's aapt v1,
 * then runs it. main unpacks the test AARs (classes only), then the main AARs (classes, res and
 * package names), then copies the app's res. Each copy goes through copyRewritten and rewrite,
 * which also fill the static macros map. Only after every copy does applyMacros fill in @macro/
 * uses, so a macro defined in one library reaches files from any other. Last, one aapt command
 * gets every copied res folder.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven before the compiler: unzips the AARs that maven-dependency-plugin copied,
 * puts their classes where javac and the tests find them, rewrites their resources (and a copy of
 * the app's) into the forms Debian's aapt v1 accepts, and calls aapt to make R and resources.ap_.
 *
 * Arguments: the build directory, src/main, the folder for generated R sources.
 */
public class AndroidResources {

    /**
     * Passed to aapt with -I so references to framework (android:) resources resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Matches a folder name ending in a version qualifier, e.g. values-v31 gives group 31.
     */
    static final Pattern VERSIONED_DIR = Pattern.compile(".*-v(\\d+)$");
    /**
     * Only a macro written on one line with no markup in its value is matched.
     */
    static final Pattern MACRO = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
    static final Pattern MACRO_USE = Pattern.compile("@macro/(\\w+)");
    /**
     * Filled while values files are rewritten; a later definition of the same name replaces an
     * earlier one.
     */
    static final Map<String, String> macros = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception {
        Path build = Path.of(args[0]);
        Path srcMain = Path.of(args[1]);
        Path gen = Path.of(args[2]);
        Path work = build.resolve("android");

        List<Path> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // Null lists mark the test pass: classes go to test-classes, but no res or packages reach
        // aapt.
        unpack(build.resolve("aars/test"), work.resolve("test"), build.resolve("test-classes"), null, null);
        unpack(build.resolve("aars/main"), work.resolve("main"), build.resolve("classes"), resDirs, packages);

        Path appRes = work.resolve("app-res");
        // The app's res is copied too, so aapt reads the rewritten form and src/main is never
        // changed.
        copyRewritten(srcMain.resolve("res"), appRes);
        // Runs after all copies, since a macro may be used in a folder copied before the one
        // defining it.
        for (Path res : resDirs) applyMacros(res);
        applyMacros(appRes);

        Files.createDirectories(gen);
        // -m with -J writes R.java sources into gen; -F writes the packaged resources to
        // resources.ap_.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", srcMain.resolve("AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "-F", build.resolve("resources.ap_").toString(), "-S", appRes.toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        if (Files.isDirectory(srcMain.resolve("assets"))) {
            cmd.add("-A");
            cmd.add(srcMain.resolve("assets").toString());
        }
        // aapt also writes an R class for each library package collected by unpack, joined with
        // colons.
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero aapt exit throws, which fails the build step.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /** Unzips each AAR, copies its classes into classesDir and its rewritten res into resDirs. */
    static void unpack(Path aars, Path work, Path classesDir, List<Path> resDirs, List<String> packages) throws IOException {
        if (!Files.isDirectory(aars)) return;
        List<Path> files;
        try (Stream<Path> s = Files.list(aars)) {
            files = s.filter(f -> f.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : files) {
            // E.g. foo-1.0.aar is unpacked into work/foo-1.0.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve(name);
            // An existing folder is reused, so an AAR is only extracted once.
            if (!Files.isDirectory(dir)) unzip(Files.newInputStream(aar), dir);
            Path classes = dir.resolve("classes.jar");
            // Classes from every AAR share one folder; in sorted AAR order a later file overwrites
            // an earlier one at the same path.
            if (Files.exists(classes)) unzip(Files.newInputStream(classes), classesDir);
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    for (Path jar : s.filter(f -> f.toString().endsWith(".jar")).toList()) {
                        unzip(Files.newInputStream(jar), classesDir);
                    }
                }
            }
            if (resDirs == null) continue;
            Path rTxt = dir.resolve("R.txt");
            // A package is added only if R.txt has content, and at most once.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                Path res = work.resolve("res").resolve(name);
                copyRewritten(dir.resolve("res"), res);
                resDirs.add(res);
            }
        }
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // module-info.class and versioned META-INF classes are skipped.
                if (e.isDirectory() || e.getName().equals("module-info.class")
                        || e.getName().startsWith("META-INF/versions/")) continue;
                Path out = to.resolve(e.getName()).normalize();
                // Normalising first means a name like ../x that would land outside the target is
                // skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Copies a res folder, leaving out folders newer than API 29 and rewriting what aapt v1 rejects. */
    static void copyRewritten(Path from, Path to) throws IOException {
        if (Files.isDirectory(to)) {
            try (Stream<Path> s = Files.walk(to)) {
                // Reverse order puts each file before its parent folder, so folders are empty when
                // deleted.
                for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
            }
        }
        Files.createDirectories(to);
        if (!Files.isDirectory(from)) return;
        List<Path> dirs;
        try (Stream<Path> s = Files.list(from)) {
            dirs = s.filter(Files::isDirectory).toList();
        }
        for (Path dir : dirs) {
            String dirName = dir.getFileName().toString();
            Matcher v = VERSIONED_DIR.matcher(dirName);
            // E.g. values-v31 is skipped, values-v29 and unversioned folders such as values-night
            // are kept.
            if (v.matches() && Integer.parseInt(v.group(1)) > 29) continue;
            Path outDir = Files.createDirectories(to.resolve(dirName));
            List<Path> files;
            try (Stream<Path> s = Files.list(dir)) {
                files = s.toList();
            }
            for (Path f : files) {
                Path out = outDir.resolve(f.getFileName().toString());
                if (!f.toString().endsWith(".xml")) {
                    Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                    continue;
                }
                // Any folder whose name starts with values, e.g. values-v21, gets the values
                // rules.
                Files.writeString(out, rewrite(Files.readString(f, StandardCharsets.UTF_8), dirName.startsWith("values")));
            }
        }
    }

    static String rewrite(String xml, boolean values) {
        if (values) {
            // E.g. <id name="x"/> becomes <item type="id" name="x"/>.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            Matcher m = MACRO.matcher(xml);
            while (m.find()) macros.put(m.group(1), m.group(2));
            // Macro definitions are recorded above and then removed from the file.
            xml = MACRO.matcher(xml).replaceAll("");
            // Redeclared android: attributes lose their format, whichever order the two attributes
            // come in.
            xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
            xml = xml.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
            // A dimen whose value ends in % is rewritten as an item of type dimen.
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
            xml = xml.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
        } else {
            // Outside values, every @id reference becomes @+id, so it also declares the id.
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        // Applies to every rewritten file, values or not.
        return xml.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
    }

    /** Puts each macro's value where @macro/NAME stands. */
    static void applyMacros(Path res) throws IOException {
        if (macros.isEmpty()) return;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).toList()) {
                String xml = Files.readString(f);
                if (!xml.contains("@macro/")) continue;
                Matcher m = MACRO_USE.matcher(xml);
                StringBuilder out = new StringBuilder();
                while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(out);
                Files.writeString(f, out.toString());
            }
        }
    }
}
