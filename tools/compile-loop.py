#!/usr/bin/env python3
"""Recomputes excluded-files.txt: compiles the first commit's files (kotlinc, then javac, as the build does),
leaves out each file that fails with its first error as the reason, and repeats until the rest compiles.
Needs one `mvn compile` run before it (target/classes with the AAR classes, target/res-out/gen with R).
usage: python3 tools/compile-loop.py                       everything afresh (run from the project's root)
       python3 tools/compile-loop.py --retry PREFIX...    keep the list but try again the files under PREFIX"""
import fcntl, os, re, subprocess, sys, shutil, time

ROOT = os.getcwd()
OUT = os.path.join(ROOT, "target", "loop")
KOTLIN = "1.7.22"
M2 = os.path.expanduser("~/.m2/repository")


def classpath():
    f = os.path.join(ROOT, "target", "cp.txt")
    if not os.path.exists(f):
        subprocess.run(["mvn", "-q", "-B", "-o", "dependency:build-classpath", "-Dmdep.includeScope=compile",
                        "-Dmdep.outputFile=" + f], check=True)
    jars = [j for j in open(f).read().strip().split(":") if "test-parameter-injector" not in j]
    return ":".join(jars) + ":" + os.path.join(ROOT, "target", "classes")


def kotlin_cp():
    jars = []
    for g, a in [("org/jetbrains/kotlin", "kotlin-compiler-embeddable"), ("org/jetbrains/kotlin", "kotlin-stdlib"),
                 ("org/jetbrains/kotlin", "kotlin-script-runtime"), ("org/jetbrains/kotlin", "kotlin-reflect"),
                 ("org/jetbrains/kotlin", "kotlin-daemon-embeddable")]:
        jars.append(f"{M2}/{g}/{a}/{KOTLIN}/{a}-{KOTLIN}.jar")
    jars.append(f"{M2}/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar")
    jars.append(f"{M2}/org/jetbrains/annotations/13.0/annotations-13.0.jar")
    return ":".join(jars)


def all_sources():
    res = []
    for top in ("src/main/java", "stubs"):
        for d, _, fs in os.walk(top):
            res += [os.path.join(d, f) for f in fs if f.endswith((".java", ".kt"))]
    return sorted(res)


def layout(included):
    src = os.path.join(OUT, "src")
    shutil.rmtree(src, ignore_errors=True)
    for f in included:
        p = os.path.join(src, f)
        os.makedirs(os.path.dirname(p), exist_ok=True)
        os.symlink(os.path.join(ROOT, f), p)
    return src


def rel(path):
    i = ("/" + path).find("/target/loop/src/")
    return path[i + len("target/loop/src/"):] if i >= 0 else None


def run_kotlinc(src, cp):
    kout = os.path.join(OUT, "kotlin-classes")
    shutil.rmtree(kout, ignore_errors=True)
    plugin = f"{M2}/org/jetbrains/kotlin/kotlin-android-extensions/{KOTLIN}/kotlin-android-extensions-{KOTLIN}.jar"
    cmd = ["java", "-Xmx5g", "-cp", kotlin_cp(), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
           "-no-stdlib", "-no-reflect", "-jvm-target", "17", "-module-name", "manban", "-Xskip-metadata-version-check",
           "-Xplugin=" + plugin, "-Xnullability-annotations=@android.annotation:ignore", "-P", "plugin:org.jetbrains.kotlin.android:package=com.telrera.manban",
           "-P", "plugin:org.jetbrains.kotlin.android:variant=main;" + os.path.join(ROOT, "src/main/res"),
           "-cp", cp, "-d", kout, os.path.join(ROOT, "target/res-out/gen")]
    # kotlinc finds Java classes only under roots laid out by package, so each source root is passed
    cmd += [r for r in (os.path.join(src, "src/main/java"), os.path.join(src, "stubs")) if os.path.isdir(r)]
    p = subprocess.run(cmd, capture_output=True, text=True)
    errs = {}
    for line in (p.stdout + p.stderr).splitlines():
        m = re.match(r"(\S+?\.(?:kt|java)):(\d+):\d+: error: (.*)", line)
        if m and rel(m.group(1)):
            errs.setdefault(rel(m.group(1)), f"kotlinc {m.group(2)}: {m.group(3)}")
    if p.returncode != 0 and not errs:
        print(p.stdout[-3000:], p.stderr[-3000:])
        sys.exit("kotlinc failed without file errors")
    return errs, kout


def run_javac(src, cp, kout):
    files = [os.path.join(d, f) for d, _, fs in os.walk(src) for f in fs if f.endswith(".java")]
    gen = [os.path.join(d, f) for d, _, fs in os.walk(os.path.join(ROOT, "target/res-out/gen")) for f in fs]
    jout = os.path.join(OUT, "java-classes")
    shutil.rmtree(jout, ignore_errors=True)
    os.makedirs(jout)
    argfile = os.path.join(OUT, "javac.args")
    open(argfile, "w").write("\n".join(files + gen))
    p = subprocess.run(["javac", "-J-Xmx4g", "--release", "17", "-nowarn", "-Xmaxerrs", "100000", "-encoding", "UTF-8",
                        "-proc:none", "-d", jout, "-cp", cp + ":" + kout, "@" + argfile], capture_output=True, text=True)
    errs = {}
    for line in (p.stdout + p.stderr).splitlines():
        m = re.match(r"(/\S+?\.java):(\d+): error: (.*)", line)
        if m and rel(m.group(1)):
            errs.setdefault(rel(m.group(1)), f"javac {m.group(2)}: {m.group(3)}")
    if p.returncode != 0 and not errs:
        print(p.stdout[-3000:], p.stderr[-3000:])
        sys.exit("javac failed without file errors in the sources")
    return errs


def take_slot(n=int(os.environ.get("LOOP_SLOTS", 3))):
    """At most n loops at once on this machine (each compiler needs several GB)."""
    while True:
        for i in range(n):
            f = open(f"/tmp/compile-loop.slot{i}", "w")
            try:
                fcntl.flock(f, fcntl.LOCK_EX | fcntl.LOCK_NB)
                return f
            except OSError:
                f.close()
        time.sleep(5)


def main():
    slot = take_slot()
    os.makedirs(OUT, exist_ok=True)
    cp = classpath()
    sources = all_sources()
    excluded = {}
    if sys.argv[1:2] == ["--retry"]:
        for line in open("excluded-files.txt"):
            path, _, why = line.partition("  # ")
            if path.strip() and not line.startswith("#") and not path.startswith(tuple(sys.argv[2:])):
                excluded[path.strip()] = why.strip()
    rnd = 0
    while True:
        rnd += 1
        included = [f for f in sources if f not in excluded]
        src = layout(included)
        kerr, kout = run_kotlinc(src, cp)
        if kerr:
            excluded.update(kerr)
            print(f"round {rnd}: kotlinc left out {len(kerr)}, {len(included) - len(kerr)} remain", flush=True)
            continue
        jerr = run_javac(src, cp, kout)
        if jerr:
            excluded.update(jerr)
            print(f"round {rnd}: javac left out {len(jerr)}, {len(included) - len(jerr)} remain", flush=True)
            continue
        break
    stubs = [f for f in excluded if f.startswith("stubs/")]
    if stubs:
        print("stand-ins that fail to compile (fix them; they are not listed):", *stubs, sep="\n  ")
    with open("excluded-files.txt", "w") as f:
        f.write("# Files of the first commit that the build leaves out, one a line: the path, then why (the first\n"
                "# compile error it met). tools/prepare-sources.sh reads it; tools/compile-loop.py remakes it.\n")
        for k in sorted(excluded):
            if not k.startswith("stubs/"):
                f.write(f"{k}  # {excluded[k][:200]}\n")
    print(f"done: {len(sources) - len(excluded)} compile, {len(excluded)} left out")


main()
