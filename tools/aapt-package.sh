#!/usr/bin/env bash
# Unpacks every AAR, puts their classes on the class path (target/classes) and links the app's
# resources together with every AAR's res/ using Debian's aapt (aapt1) against API 29's framework-res.
#
# usage: aapt-package.sh <app package> <AndroidManifest.xml> <app res dir> <dir of *.aar> <out dir> <classes dir>
# out:   <out>/aars/<name>/...          unpacked AARs
#        <out>/gen/**/R.java            R for the app package + every library package that has resources (same ids)
#        <out>/resources.ap_            resources.arsc + compiled xml + binary manifest (Robolectric's android_resource_apk)
#        <out>/R.txt                    symbol table
set -euo pipefail
pkg=$1 manifest=$2 appres=$3 aarfiles=$4 out=$5 classes=$6
framework=${FRAMEWORK_RES_APK:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

extract() {  # extract <zip> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

rm -rf "$out"; mkdir -p "$out/gen" "$out/aars" "$classes"
args=(package -f -m --auto-add-overlay
      -M "$manifest" -I "$framework" --custom-package "$pkg"
      -J "$out/gen" -F "$out/resources.ap_" --output-text-symbols "$out"
      -S "$appres")               # the first -S wins; each later -S is an overlay
extra=()
for aar in "$aarfiles"/*.aar; do
  name=$(basename "$aar" .aar); d="$out/aars/$name"
  extract "$aar" "$d"
  # the AAR's classes (and bundled jars) go where javac, kotlinc and surefire all look
  [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && extract "$j" "$classes"; done
  # the legacy support library (android.support.*) is on the class path for the files that still import it;
  # its res clashes with AndroidX's (same attrs, other formats), so only AndroidX's res is linked
  if [ -d "$d/res" ] && ! grep -q 'package="android\.support' "$d/AndroidManifest.xml"; then
    # resource dirs for API 30+ can't link against API 29's framework-res
    # (e.g. material 1.6: values-v31 uses @android:color/system_neutral1_1000): drop them
    find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
    # aapt2-era values that aapt1 rejects: <id name=x/> ("Found tag id where item is expected"),
    # format= on android: attrs in declare-styleable ("Attribute "android:alpha" has already been defined"),
    # <dimen>30%</dimen> ("Fraction types not allowed")
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    # aapt1 has no forward references to ids: @id/x used before @+id/x in the same layout fails
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    args+=(-S "$d/res")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  if [ -n "$p" ] && [ -s "$d/R.txt" ]; then extra+=("$p=$d/R.txt"); fi
done
[ -d "$(dirname "$manifest")/assets" ] && args+=(-A "$(dirname "$manifest")/assets")
echo "aapt ${args[*]}" > "$out/aapt-command.txt"
aapt "${args[@]}"

# R classes of the libraries: only the symbols in each AAR's own R.txt, with the final ids from the
# app's R.txt (aapt's --extra-packages would write the whole 2 MB R, javadoc included, per package).
genlib() {  # genlib <library package> <library R.txt>
  local f="$out/gen/${1//.//}/R.java"; mkdir -p "$(dirname "$f")"
  awk -v pkg="$1" '
    FNR==NR { k=$2" "$3; v=$0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); final[k]=v; kind[k]=$1; next }
    { k=$2" "$3; if (!(k in final)) { missing++; next }; if (seen[k]++) next
      v=final[k]; if (kind[k]=="int[]") { gsub(/[{}]/, "", v); v="{ " v " }" }
      body[$2]=body[$2] "    public static final " kind[k] " " $3 " = " v ";\n"; types[$2]=1 }
    END { printf "/* generated from R.txt */\npackage %s;\n\npublic final class R {\n  private R() {}\n", pkg
          for (t in types) printf "  public static final class %s {\n    private %s() {}\n%s  }\n", t, t, body[t]
          print "}"
          if (missing) printf "warning: %d symbols of %s are not in the linked R.txt\n", missing, pkg > "/dev/stderr" }' "$out/R.txt" "$2" > "$f"
}
for e in "${extra[@]}"; do genlib "${e%%=*}" "${e#*=}"; done
echo "aapt: $(ls "$aarfiles"/*.aar | wc -l) AARs, $(grep -c . "$out/R.txt") symbols; R for $pkg + ${#extra[@]} library packages"
