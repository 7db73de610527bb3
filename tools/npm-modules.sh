#!/usr/bin/env bash
# React Native and the React Native modules the app links, taken from their npm packages (no Maven repository
# serves them): React Native 0.66.5's npm package ships its Android AAR, and each module ships its Java source.
#
# usage: npm-modules.sh stage <aar-files dir> <work dir>
#          before aapt-package.sh: puts react-native.aar into <aar-files>, and for each module a res-only AAR
#          (its manifest, res/ and an R.txt of its symbols), so aapt links their res and writes their R classes
#        npm-modules.sh compile <work dir> <classes dir> <gen dir> <class path>
#          after aapt-package.sh: compiles each module's android/src/main/java into <classes dir>
# The packed tarballs are kept in ~/.m2/npm (NPM_PACKS), so a rebuild needs no registry.
set -euo pipefail
packs=${NPM_PACKS:-$HOME/.m2/npm}
REACT_NATIVE=react-native@0.66.5
# module (npm name@version) and its Android package, as autolinking would link them
MODULES=(react-native-update@7.3.8 react-native-splash-screen@3.3.0 react-native-wheel-picker-android@2.0.6)

fetch() {  # fetch <name@version>: prints the path of the packed tarball, packing it once
  local tgz="$packs/${1/@/-}.tgz"
  if [ ! -s "$tgz" ]; then
    command -v npm >/dev/null || { echo "npm not found: apt-get install -y npm" >&2; exit 1; }
    mkdir -p "$packs"
    (cd "$packs" && npm pack --silent "$1" >/dev/null)
  fi
  echo "$tgz"
}

unpack() {  # unpack <name@version> <work dir>: prints the unpacked package dir
  local d="$2/${1/@/-}"
  if [ ! -d "$d/package" ]; then mkdir -p "$d" && tar xzf "$(fetch "$1")" -C "$d"; fi
  echo "$d/package"
}

rtxt() {  # rtxt <res dir>: the symbols a res dir declares, in R.txt's form (the values are set when linked)
  python3 - "$1" <<'EOF'
import os, re, sys, xml.etree.ElementTree as ET
res = sys.argv[1]; out = set()
for d in sorted(os.listdir(res)):
    kind = d.split("-")[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        if kind != "values":
            out.add(("int", kind, os.path.splitext(f)[0])); continue
        for e in ET.parse(os.path.join(res, d, f)).getroot():
            t = e.get("type") if e.tag == "item" else {"string-array": "array", "integer-array": "array"}.get(e.tag, e.tag)
            if t and e.get("name") and t != "declare-styleable":
                out.add(("int", t, re.sub(r"[.:]", "_", e.get("name"))))
for s in sorted(out): print("%s %s %s 0x0" % s)
EOF
}

stage() {
  local aars=$1 work=$2
  mkdir -p "$aars" "$work"
  local rn; rn=$(unpack "$REACT_NATIVE" "$work")
  cp "$rn/android/com/facebook/react/react-native/0.66.5/react-native-0.66.5.aar" "$aars/react-native.aar"
  for m in "${MODULES[@]}"; do
    local p; p=$(unpack "$m" "$work")
    local a="$work/aar/${m%@*}"; rm -rf "$a"; mkdir -p "$a"
    cp "$p/android/src/main/AndroidManifest.xml" "$a/"
    [ -d "$p/android/src/main/res" ] && cp -r "$p/android/src/main/res" "$a/res"
    case $m in
      # its build.gradle adds this string (resValue); the debug build's value
      react-native-update@*) mkdir -p "$a/res/values"
        printf '<resources>\n    <string name="pushy_build_time">0</string>\n</resources>\n' > "$a/res/values/build.xml";;
      # refs.xml only names the app's own layout/launch_screen (the app supplies it); app_name is the app's
      react-native-splash-screen@*) rm -f "$a/res/values/refs.xml" "$a/res/values/strings.xml";;
      # its res (app_name, AppTheme) is its sample app's; its code uses no R
      react-native-wheel-picker-android@*) rm -rf "$a/res";;
    esac
    { [ -d "$a/res" ] && rtxt "$a/res"
      [ "${m%@*}" = react-native-splash-screen ] && echo "int layout launch_screen 0x0"; } > "$a/R.txt" || true
    rm -f "$aars/${m%@*}.aar"; jar cfM "$aars/${m%@*}.aar" -C "$a" .
  done
}

compile() {
  local work=$1 classes=$2 gen=$3 cp=$4 srcs=()
  for m in "${MODULES[@]}"; do
    local p; p=$(unpack "$m" "$work")
    while IFS= read -r f; do srcs+=("$f"); done < <(find "$p/android/src/main/java" -name '*.java' | sort)
  done
  javac -nowarn -encoding UTF-8 --release 17 -proc:none -cp "$cp:$classes" -sourcepath "$gen" -d "$classes" "${srcs[@]}" \
    > "$work/javac.log" 2>&1 || { cat "$work/javac.log" >&2; echo "npm-modules: javac failed" >&2; exit 1; }
  echo "npm modules: ${#srcs[@]} source files of ${#MODULES[@]} modules compiled"
}

"$@"
