// Resource step of the Maven build: unpacks the AAR dependencies (their classes into target/classes),
// copies their res/ with the fixes aapt v1 needs, runs Debian's aapt once over the app's and the
// libraries' resources, and writes one R class per library package at the final ids.
// Usage (from pom.xml): java tools/ResTool.java <basedir> <target>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All shared state lives in main's locals, and the static helpers act only on the paths they are
 * given, so main's order is what matters: stamp check, wipe, unpack, id collection, one aapt run,
 * library R classes, and writing the stamp last.
 */
public class ResTool {
    /**
     * aapt links against this file through -I so that android: resources and attributes resolve;
     * main checks that it exists before doing anything.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Captures the name after @+id/, for example "@+id/title_bar" gives title_bar; a name with
     * other characters is cut at the first one.
     */
    static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    /**
     * A regex over raw text rather than an XML parse, so the first package="..." anywhere in the
     * file wins.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path aapt = Paths.get("/usr/bin/aapt");
        // Exits with status 1 before any directory is touched, so a missing tool leaves target as
        // it was.
        if (!Files.isExecutable(aapt) || !Files.exists(Paths.get(FRAMEWORK))) {
            System.err.println("ResTool: Debian's aapt and android-framework-res are needed:"
                    + " apt-get install -y --no-install-recommends aapt android-framework-res");
            System.exit(1);
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        Path out = target.resolve("res-out"), gen = target.resolve("generated-sources/r");
        Path classes = target.resolve("classes");
        List<Path> aars = new ArrayList<>();
        // aars.txt holds one list joined by the platform path separator; trim drops the trailing
        // newline, and entries not ending in .aar, such as plain jars, are ignored.
        for (String s : Files.readString(target.resolve("aars.txt")).trim().split(File.pathSeparator)) {
            if (s.endsWith(".aar")) aars.add(Paths.get(s));
        }
        // The hash covers the AAR bytes, the app's res tree, the manifest and this tool's own
        // source, so editing ResTool forces a full rerun.
        String stamp = stamp(aars, appRes, manifest, base.resolve("tools/ResTool.java"));
        Path stampFile = out.resolve("stamp");
        // A matching stamp alone is not enough: a cleaned classes directory also forces a rerun,
        // because AAR classes are unpacked there.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(out.resolve("resources.ap_")) && Files.isDirectory(classes)) {
            System.out.println("ResTool: resources unchanged, skipped");
            return;
        }
        // Wiping out also removes the old stamp, which is rewritten only after aapt succeeds, so a
        // failed run never leaves a stamp that would skip the next one.
        deleteTree(out);
        deleteTree(gen);
        Files.createDirectories(out);
        Files.createDirectories(gen);
        Files.createDirectories(classes);
        Path assets = out.resolve("assets");
        Files.createDirectories(assets);
        if (Files.isDirectory(base.resolve("src/main/assets"))) copyTree(base.resolve("src/main/assets"), assets);

        // Unpack each AAR: classes and libs into target/classes, res/ (fixed) and assets/ into res-out.
        List<Path> resDirs = new ArrayList<>();
        Map<String, Set<String>> libSymbols = new TreeMap<>();
        int n = 0;
        for (Path aar : aars) {
            // Numbered folders aar/0, aar/1 and so on, in aars.txt order, keep same-named res
            // files of different AARs apart.
            Path dir = out.resolve("aar/" + (n++));
            String pkg = null;
            // Defaults to empty, so an AAR without R.txt contributes no symbols and its package is
            // later skipped as empty.
            List<String> rTxt = List.of();
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) { unzipJar(in, classes); }
                    } else if (name.equals("AndroidManifest.xml")) {
                        Matcher m = PACKAGE.matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        // Without a package attribute pkg stays null and this AAR gets no R class.
                        if (m.find()) pkg = m.group(1);
                    } else if (name.equals("R.txt")) {
                        // Lines look like "int string app_name 0x7f0f0001"; split on "\n" may
                        // leave a trailing "\r", which the trim below removes.
                        rTxt = Arrays.asList(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).split("\n"));
                    } else if (name.startsWith("res/")) {
                        Path to = dir.resolve(name);
                        Files.createDirectories(to.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Only values*.xml files pass through fixValues; every other res file is
                        // written byte for byte.
                        if (name.startsWith("res/values") && name.endsWith(".xml")) {
                            data = fixValues(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        }
                        Files.write(to, data);
                    } else if (name.startsWith("assets/")) {
                        // substring(7) strips "assets/", so all AARs' assets merge into one
                        // folder, and a later AAR replaces an earlier file with the same path.
                        Path to = assets.resolve(name.substring(7));
                        Files.createDirectories(to.getParent());
                        try (InputStream in = zip.getInputStream(e)) { Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING); }
                    }
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            if (pkg != null) {
                // Two AARs declaring the same package share one symbol set and therefore one R
                // class.
                Set<String> syms = libSymbols.computeIfAbsent(pkg, k -> new TreeSet<>());
                for (String line : rTxt) {
                    String[] f = line.trim().split(" ");
                    // Keeps only "type name", for example "string app_name"; the library's own
                    // value is dropped because only aapt's final ids are written.
                    if (f.length >= 3) syms.add(f[1] + " " + f[2]);
                }
            }
        }

        // Every @+id/x of every layout or menu, declared once so that forward @id/x references resolve.
        Set<String> ids = new TreeSet<>();
        // The app's res comes first, then the libraries in AAR order; this list also sets the
        // order of aapt's -S arguments.
        List<Path> allRes = new ArrayList<>();
        if (Files.isDirectory(appRes)) allRes.add(appRes);
        allRes.addAll(resDirs);
        for (Path r : allRes) {
            try (Stream<Path> s = Files.walk(r)) {
                // Every .xml file of each tree is scanned, values files included, not only layouts
                // and menus.
                for (Path p : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = PLUS_ID.matcher(Files.readString(p));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        Path idRes = out.resolve("ids/res/values");
        Files.createDirectories(idRes);
        StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // The TreeSet keeps each name once, so an id declared with @+id in many files gives one
        // item.
        for (String id : ids) idXml.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(idRes.resolve("generated_ids.xml"), idXml.append("</resources>\n"));

        Files.copy(manifest, out.resolve("AndroidManifest.xml"), StandardCopyOption.REPLACE_EXISTING);
        // With several -S directories aapt lets the first one that holds a resource take
        // precedence, so the app's res, passed first, overrides the libraries; -m creates package
        // folders under -J.
        List<String> cmd = new ArrayList<>(List.of(aapt.toString(), "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", out.resolve("AndroidManifest.xml").toString(), "-I", FRAMEWORK));
        for (Path r : allRes) { cmd.add("-S"); cmd.add(r.toString()); }
        // --output-text-symbols writes out/R.txt, which is read below; -J writes the app's own
        // R.java into gen.
        cmd.addAll(List.of("-S", out.resolve("ids/res").toString(), "-A", assets.toString(),
                "-J", gen.toString(), "--output-text-symbols", out.toString(),
                "-F", out.resolve("resources.ap_").toString()));
        // stderr is merged and fully read before waitFor, so aapt cannot stall on a full pipe; the
        // log is shown only on failure.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(log);
            System.err.println("ResTool: aapt failed");
            System.exit(1);
        }

        // One R class per library package, at the ids aapt gave.
        Map<String, String> finalIds = new HashMap<>();
        for (String line : Files.readAllLines(out.resolve("R.txt"))) {
            // A limit of 4 keeps a styleable value such as "{ 0x7f010001, 0x7f010002 }" whole in
            // f[3]; the map goes from "type name" to "javatype value".
            String[] f = line.split(" ", 4);
            if (f.length == 4) finalIds.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        Matcher appPkg = PACKAGE.matcher(Files.readString(manifest));
        // An empty string stands for a manifest without a package, and then no library package
        // matches it.
        String app = appPkg.find() ? appPkg.group(1) : "";
        for (Map.Entry<String, Set<String>> lib : libSymbols.entrySet()) {
            // The app's package is skipped because aapt already wrote its R.java at the same path
            // through -J.
            if (lib.getKey().equals(app) || lib.getValue().isEmpty()) continue;
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String sym : lib.getValue()) {
                String v = finalIds.get(sym);
                // Symbols that are absent from aapt's final R.txt are dropped silently.
                if (v == null) continue;
                String[] tv = v.split(" ", 2), ts = sym.split(" ");
                // For int[] the braces are stripped and re-added, so "{ 0x1, 0x2 }" stays "{ 0x1,
                // 0x2 }"; int values pass through unchanged, and the fields are declared without
                // final.
                String value = tv[0].equals("int[]") ? "{ " + tv[1].replaceAll("[{}]", "").trim() + " }" : tv[1];
                types.computeIfAbsent(ts[0], k -> new StringBuilder()).append("    public static ").append(tv[0])
                        .append(' ').append(ts[1]).append(" = ").append(value).append(";\n");
            }
            // The TreeMap puts the nested classes in type-name order; within a type, fields follow
            // the sorted symbol set.
            StringBuilder src = new StringBuilder("package " + lib.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            }
            Path file = gen.resolve(lib.getKey().replace('.', '/') + "/R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src.append("}\n"));
        }
        Files.writeString(stampFile, stamp);
        System.out.println("ResTool: " + aars.size() + " AARs, " + libSymbols.size() + " library R classes");
    }

    // aapt v1 reads none of these newer forms.
    static String fixValues(String xml) {
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<dimen name=\"([^\"]+)\">(-?[0-9.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        Matcher m = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL).matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            Matcher a = Pattern.compile("<attr\\b([^>]*?)name=\"([^\"]+)\"([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL).matcher(m.group(2));
            StringBuilder body = new StringBuilder();
            while (a.find()) {
                String name = a.group(2), rep;
                // Only the first attr with a given name in one styleable is kept; later repeats
                // become empty.
                if (!seen.add(name)) rep = "";
                else if (name.startsWith("android:")) rep = "<attr name=\"" + name + "\"/>";
                else rep = a.group();
                // quoteReplacement stops a $ or \ in the resource text from being read as a group
                // reference.
                a.appendReplacement(body, Matcher.quoteReplacement(rep));
            }
            a.appendTail(body);
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void unzipJar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // && binds tighter than ||, so directories are skipped, and so is META-INF except
            // META-INF/services, which is copied.
            if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services/")) continue;
            Path to = classes.resolve(e.getName());
            Files.createDirectories(to.getParent());
            // Files.copy reads the ZipInputStream only up to the end of the current entry.
            Files.copy(zin, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static String stamp(List<Path> aars, Path res, Path manifest, Path tool) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        List<Path> files = new ArrayList<>(aars);
        files.add(manifest);
        files.add(tool);
        // The files are sorted so that walk order cannot change the hash.
        if (Files.isDirectory(res)) try (Stream<Path> s = Files.walk(res)) { s.filter(Files::isRegularFile).sorted().forEach(files::add); }
        for (Path f : files) {
            // The path is hashed too, so renaming a file changes the stamp, and a missing file
            // adds only its name.
            md.update(f.toString().getBytes(StandardCharsets.UTF_8));
            if (Files.exists(f)) md.update(Files.readAllBytes(f));
        }
        return HexFormat.of().formatHex(md.digest());
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // relativize followed by toString lets a relative path from one tree resolve under
                // the other.
                Path t = to.resolve(from.relativize(p).toString());
                Files.createDirectories(t.getParent());
                Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
