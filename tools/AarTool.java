/*
 * Prepares an Android build that runs on plain Maven and the JDK. main drives the whole run in a
 * fixed order. Each AAR is unpacked by unpackAar, which hands its classes.jar to jetify and so to
 * rewriteClass and copyMembers. collect then gathers each AAR's res folder, manifest and package,
 * after which the manifests are merged and aapt runs. The library R classes come last, because
 * writeLibraryRs reads the R.java that aapt generated. The static base and target are set by main
 * and read by mergeManifests, so no other method may run before main has set them.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper (JDK only), run by Maven in generate-sources: unpacks the AARs that
 * maven-dependency-plugin copied to target/aars (test-only ones from target/aars-test), puts their
 * classes into target/classes (target/test-classes), merges their manifests into the app's, runs
 * Debian's aapt to make R and the resource apk, writes one R per library package and Robolectric's
 * test_config.properties and the class path file target/cp.txt.
 */
public class AarTool {
    /**
     * Project root from the first argument and its target folder; both are set once at the start
     * of main.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        Path work = target.resolve("aar");
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        List<Path> manifests = new ArrayList<>();
        Set<String> mainAars = new HashSet<>();
        // Main AARs go first and their file names are remembered, so an AAR that also sits in
        // aars-test is unpacked only once, into target/classes.
        for (Path aar : list(target.resolve("aars"))) {
            mainAars.add(aar.getFileName().toString());
            Path dir = unpackAar(aar, work, classes);
            collect(dir, resDirs, packages, manifests);
        }
        for (Path aar : list(target.resolve("aars-test"))) {
            if (!mainAars.contains(aar.getFileName().toString())) {
                Path dir = unpackAar(aar, work, testClasses);
                collect(dir, resDirs, packages, manifests);
            }
        }
        Path merged = mergeManifests(base.resolve("src/main/AndroidManifest.xml"), manifests);
        Path rDir = target.resolve("generated-sources/r");
        Path apk = target.resolve("app-resources.apk");
        // -f overwrites old output, -m puts R.java under package folders below the -J folder, and
        // --auto-add-overlay lets a later -S folder add resources the earlier ones lack; aapt
        // takes the first match from left to right, so the app's own res, added first, wins over
        // any library's.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk"));
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) {
            cmd.add("-S");
            cmd.add(appRes.toString());
        }
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        Files.createDirectories(rDir);
        cmd.addAll(Arrays.asList("-J", rDir.toString(), "-F", apk.toString()));
        // inheritIO shows aapt's messages in the build log; a non-zero exit stops the build before
        // any library R, config file or cp.txt is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // Read from the merged manifest, which keeps the app's package attribute; library R
        // classes extend this package's R.
        String appPackage = packageOf(merged);
        writeLibraryRs(rDir, appPackage, packages);
        // Robolectric reads this file from the test class path under com/android/tools; the assets
        // path is written even when src/main/assets does not exist.
        Path config = Files.createDirectories(testClasses.resolve("com/android/tools"))
                .resolve("test_config.properties");
        Files.write(config, Arrays.asList(
                "android_resource_apk=" + apk,
                "android_merged_manifest=" + merged,
                "android_merged_assets=" + assets,
                "android_custom_package=" + appPackage));
        Path cp = target.resolve("classpath.txt");
        // A missing classpath.txt gives an empty deps string, so cp.txt then holds just the
        // classes folder followed by a path separator.
        String deps = Files.exists(cp) ? new String(Files.readAllBytes(cp)).trim() : "";
        Files.write(target.resolve("cp.txt"), (classes + File.pathSeparator + deps).getBytes());
    }

    static List<Path> list(Path dir) throws IOException {
        // Only names ending in .aar, in the sorted order listFiles gives; a missing folder yields
        // an empty list.
        return listFiles(dir).stream().filter(f -> f.toString().endsWith(".aar")).collect(Collectors.toList());
    }

    static Path unpackAar(Path aar, Path work, Path classes) throws IOException {
        // Each AAR gets its own work folder named after the file without .aar, cleared first so
        // files from an earlier run do not linger.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = work.resolve(name);
        deleteTree(dir);
        unzip(Files.newInputStream(aar), dir, n -> true);
        Path jar = dir.resolve("classes.jar");
        if (Files.exists(jar)) {
            // Only .class entries are copied, and unzip replaces existing files, so a class in an
            // AAR processed later overwrites one with the same name from an earlier AAR.
            unzip(Files.newInputStream(jar), classes, n -> n.endsWith(".class"));
            // jetify runs after the plain copy and overwrites just the classes it rewrites; AARs
            // whose file names start with androidx. are not passed through it.
            if (!name.startsWith("androidx.")) {
                jetify(jar, classes);
            }
        }
        // Jars under libs are copied as they are, without jetify.
        for (Path lib : listFiles(dir.resolve("libs"))) {
            if (lib.toString().endsWith(".jar")) {
                unzip(Files.newInputStream(lib), classes, n -> n.endsWith(".class"));
            }
        }
        return dir;
    }

    static void collect(Path dir, List<Path> resDirs, Set<String> packages, List<Path> manifests) throws Exception {
        Path res = dir.resolve("res");
        // An empty res folder is left out, so aapt gets no empty -S folder; fixResources edits the
        // files in place in the work folder before aapt reads them.
        if (Files.isDirectory(res) && !listFiles(res).isEmpty()) {
            fixResources(res);
            resDirs.add(res);
        }
        Path manifest = dir.resolve("AndroidManifest.xml");
        if (Files.exists(manifest)) {
            // packages is a sorted set, so a package shared by several AARs still gets a single R.
            packages.add(packageOf(manifest));
            manifests.add(manifest);
        }
    }

    /**
     * Applied in this order to every constant-pool string, so the specific entries must stay ahead
     * of the general prefixes: android/support/v4/view/PagerAdapter becomes
     * androidx/viewpager/widget/PagerAdapter before the android/support/v4/view/ rule can see it.
     */
    static final String[][] SUPPORT_TO_ANDROIDX = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/os/ParcelableCompat", "androidx/core/os/ParcelableCompat"},
            {"android/support/v4/widget/", "androidx/core/widget/"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/v7/widget/", "androidx/appcompat/widget/"}};

    /**
     * Points a library's references to the old support library at the AndroidX classes, and gives a
     * Picasso 2.5 Callback's onError() the (Exception) parameter that Picasso 2.8 calls.
     */
    static void jetify(Path jar, Path classes) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) {
                    continue;
                }
                // ISO-8859-1 maps each byte to one char, so contains() is a plain byte search over
                // the class file; only matching classes are rewritten and written over the copy
                // unzip made.
                byte[] bytes = zip.readAllBytes();
                String text = new String(bytes, "ISO-8859-1");
                if (text.contains("android/support/") || text.contains("com/squareup/picasso/Callback")) {
                    Files.write(classes.resolve(e.getName()), rewriteClass(bytes));
                }
            }
        }
    }

    /**
     * Rebuilds the class file in three buffers: the constant pool is copied entry by entry, the
     * rest of the class goes into body, and the header with the pool count is written last,
     * because whether a new pool entry is needed is only known after the methods have been read.
     */
    static byte[] rewriteClass(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        // Copies the 4-byte magic number and the 2-byte minor and major versions unchanged.
        out.writeLong(in.readLong());
        // In the class-file format constant_pool_count is one more than the number of slots, and
        // slot indices start at 1.
        int count = in.readUnsignedShort();
        Map<Integer, String> utf8 = new HashMap<>();
        ByteArrayOutputStream pool = new ByteArrayOutputStream();
        DataOutputStream poolOut = new DataOutputStream(pool);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            poolOut.writeByte(tag);
            // Tag 1 is a Utf8 entry; readUTF and writeUTF use the class file's 2-byte length and
            // modified UTF-8, and writeUTF recomputes the length when a replacement changes the
            // string. utf8 keeps each string by slot index for the member lookups later.
            if (tag == 1) {
                String text = in.readUTF();
                for (String[] map : SUPPORT_TO_ANDROIDX) {
                    text = text.replace(map[0], map[1]);
                }
                utf8.put(i, text);
                poolOut.writeUTF(text);
                continue;
            }
            // Entry sizes per the class-file format: a method handle (15) has 3 bytes, long (5)
            // and double (6) have 8, integer, float, the three member references, name-and-type
            // and the two dynamic kinds have 4, and class, string, method type, module and package
            // have 2.
            int size = tag == 15 ? 3 : tag == 5 || tag == 6 || tag == 3 || tag == 4 || (tag >= 9 && tag <= 12)
                    || tag == 17 || tag == 18 ? (tag == 5 || tag == 6 ? 8 : 4) : 2;
            byte[] data = new byte[size];
            in.readFully(data);
            poolOut.write(data);
            // A long or double takes two pool slots, so the index skips the next one.
            if (tag == 5 || tag == 6) {
                i++;
            }
        }
        // The onError rewrite is only considered for classes whose pool names the Picasso Callback
        // interface.
        boolean picassoCallback = utf8.containsValue("com/squareup/picasso/Callback");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream bodyOut = new DataOutputStream(body);
        // Access flags, this_class and super_class, 2 bytes each.
        bodyOut.write(in.readNBytes(6));
        int interfaces = in.readUnsignedShort();
        bodyOut.writeShort(interfaces);
        bodyOut.write(in.readNBytes(2 * interfaces));
        // Fields are copied without patching (null map); methods follow and may be pointed at the
        // new entry at index count, the first slot after the old pool.
        copyMembers(in, bodyOut, null, 0);
        boolean added = copyMembers(in, bodyOut, picassoCallback ? utf8 : null, count);
        // The class attributes after the methods are copied untouched.
        bodyOut.write(in.readAllBytes());
        // Example: a pool of 40 slots has count 41; the added Utf8 gets index 41 and the written
        // count becomes 42. Appending after the old pool keeps every existing index valid.
        out.writeShort(added ? count + 1 : count);
        out.write(pool.toByteArray());
        if (added) {
            out.writeByte(1);
            out.writeUTF("(Ljava/lang/Exception;)V");
        }
        out.write(body.toByteArray());
        return buffer.toByteArray();
    }

    /**
     * Copies fields or methods; an onError()V of a Picasso Callback gets the new descriptor (index
     * newIndex). Returns whether one did.
     */
    static boolean copyMembers(DataInputStream in, DataOutputStream out, Map<Integer, String> utf8, int newIndex) throws IOException {
        boolean patched = false;
        int members = in.readUnsignedShort();
        out.writeShort(members);
        for (int m = 0; m < members; m++) {
            int access = in.readUnsignedShort();
            int name = in.readUnsignedShort();
            int descriptor = in.readUnsignedShort();
            // Only a method named onError taking no arguments and returning void is patched, and
            // only when a map is given.
            boolean patch = utf8 != null && "onError".equals(utf8.get(name)) && "()V".equals(utf8.get(descriptor));
            out.writeShort(access);
            out.writeShort(name);
            out.writeShort(patch ? newIndex : descriptor);
            patched |= patch;
            int attributes = in.readUnsignedShort();
            out.writeShort(attributes);
            for (int a = 0; a < attributes; a++) {
                int attributeName = in.readUnsignedShort();
                byte[] info = in.readNBytes(in.readInt());
                // In a Code attribute max_stack comes first and max_locals is bytes 2 and 3; the
                // added Exception parameter needs a local slot beside the receiver in slot 0, so a
                // max_locals below 2 is raised to 2.
                if (patch && "Code".equals(utf8.get(attributeName)) && ((info[2] & 0xff) << 8 | (info[3] & 0xff)) < 2) {
                    info[2] = 0;
                    info[3] = 2;
                }
                out.writeShort(attributeName);
                out.writeInt(info.length);
                out.write(info);
            }
        }
        return patched;
    }

    static List<Path> listFiles(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return Collections.emptyList();
        }
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted so AARs are processed, and overwrite each other's classes, in a stable order.
            return s.sorted().collect(Collectors.toList());
        }
    }

    static void unzip(InputStream in, Path dest, java.util.function.Predicate<String> take) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || !take.test(e.getName())) {
                    continue;
                }
                // Entry names are resolved under dest and normalized; directory entries are
                // skipped since each file creates its own parent folders.
                Path out = dest.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                // Copies only the current entry, since ZipInputStream reports end of stream at the
                // end of each entry's data.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                // Reverse order puts every file ahead of its parent folder, so each folder is
                // empty by the time it is deleted.
                for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(f);
                }
            }
        }
    }

    /** Rewrites what aapt 10 (API 29) refuses in newer AAR resources, and drops API 31's lStar. */
    static void fixResources(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = new String(Files.readAllBytes(f), "UTF-8");
            // Example: <id name="x"/> becomes <item type="id" name="x"/>, <attr
            // name="android:textColor" format="color"/> and its format-first form lose the format,
            // and lStar declarations, style items and attributes in these forms are removed.
            String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1")
                    .replaceAll("<attr name=\"android:lStar\"\\s*/>|<item name=\"android:lStar\">[^<]*</item>|\\s+android:lStar=\"[^\"]*\"", "");
            // Only in folders whose names start with layout, @id/ references become @+id/, so aapt
            // creates an id that a layout uses before any declaration.
            if (f.getParent().getFileName().toString().startsWith("layout")) {
                fixed = fixed.replace("\"@id/", "\"@+id/");
            }
            // Unchanged files are not rewritten.
            if (!fixed.equals(text)) {
                Files.write(f, fixed.getBytes("UTF-8"));
            }
        }
    }

    static String packageOf(Path manifest) throws IOException {
        // Takes the first package="..." in the raw text without parsing XML; a manifest with none
        // stops the build.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }

    /** Adds the libraries' permissions and application components to the app's manifest. */
    static Path mergeManifests(Path app, List<Path> libs) throws IOException {
        String text = new String(Files.readAllBytes(app), "UTF-8");
        String appPackage = packageOf(app);
        StringBuilder perms = new StringBuilder();
        StringBuilder parts = new StringBuilder();
        Set<String> seen = new HashSet<>();
        // Permissions the app already asks for; seen.add then also drops repeats across libraries,
        // so each permission name is added once.
        Matcher have = Pattern.compile("<uses-permission[^>]*android:name=\"([^\"]+)\"").matcher(text);
        while (have.find()) {
            seen.add(have.group(1));
        }
        Pattern perm = Pattern.compile("<uses-permission[^>]*android:name=\"([^\"]+)\"[^>]*/>");
        // Matches a component or meta-data element, either self-closed or up to its own closing
        // tag through the \1 back-reference; DOTALL lets the body span lines and the lazy .*?
        // stops at the first such closing tag.
        Pattern part = Pattern.compile("<(activity|service|receiver|provider|meta-data)\\b[^>]*?(/>|>.*?</\\1>)", Pattern.DOTALL);
        for (Path lib : libs) {
            // ${applicationId} placeholders take the app's package, and every tools: attribute is
            // stripped before anything is copied.
            String l = new String(Files.readAllBytes(lib), "UTF-8").replace("${applicationId}", appPackage)
                    .replaceAll("\\s+tools:[A-Za-z]+=\"[^\"]*\"", "");
            Matcher m = perm.matcher(l);
            while (m.find()) {
                if (seen.add(m.group(1))) {
                    perms.append("    ").append(m.group()).append('\n');
                }
            }
            int start = l.indexOf("<application");
            if (start >= 0) {
                // Searches only after the opening application tag, so elements outside application
                // are not copied; meta-data nested in a copied component comes along inside it.
                Matcher c = part.matcher(l.substring(l.indexOf('>', start) + 1));
                while (c.find()) {
                    parts.append("        ").append(c.group()).append('\n');
                }
            }
        }
        // Requires <application and </application> in the app manifest; permissions go right
        // before the application tag and library components right before its last closing tag,
        // appended as found with no check against the app's own.
        int appStart = text.indexOf("<application");
        String merged = text.substring(0, appStart) + perms + text.substring(appStart);
        int close = merged.lastIndexOf("</application>");
        merged = merged.substring(0, close) + parts + merged.substring(close);
        // Written to target/AndroidManifest.xml, which aapt and the Robolectric config then use.
        Path out = target.resolve("AndroidManifest.xml");
        Files.write(out, merged.getBytes("UTF-8"));
        return out;
    }

    /** Each library package gets an R whose nested classes extend the app R's (the same ids). */
    static void writeLibraryRs(Path rDir, String appPackage, Set<String> packages) throws IOException {
        Path appR = rDir.resolve(appPackage.replace('.', '/')).resolve("R.java");
        // final is dropped from the app R's nested classes so the library copies can extend them;
        // the static ids are inherited, so for example lib.R.string.x reads the app's R.string.x.
        String text = new String(Files.readAllBytes(appR), "UTF-8").replace("public static final class", "public static class");
        Files.write(appR, text.getBytes("UTF-8"));
        List<String> nested = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+)").matcher(text);
        while (m.find()) {
            nested.add(m.group(1));
        }
        for (String pkg : packages) {
            // The app's own R from aapt is left as it is.
            if (pkg.equals(appPackage)) {
                continue;
            }
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String n : nested) {
                sb.append("    public static final class ").append(n).append(" extends ").append(appPackage)
                        .append(".R.").append(n).append(" {}\n");
            }
            sb.append("}\n");
            Path out = Files.createDirectories(rDir.resolve(pkg.replace('.', '/'))).resolve("R.java");
            Files.write(out, sb.toString().getBytes("UTF-8"));
        }
    }
}
