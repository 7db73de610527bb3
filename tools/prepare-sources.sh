#!/usr/bin/env bash
# Lays out the sources the build compiles: every .java/.kt under src/main/java and stubs/, less the files
# named in excluded-files.txt (first word of each line; '#' starts a comment), as symlinks under <out>.
# usage: prepare-sources.sh <project dir> <out dir>
set -euo pipefail
base=$1 out=$2
rm -rf "$out"; mkdir -p "$out"
cd "$base"
sed -e 's/#.*//' excluded-files.txt | awk 'NF {print $1}' | sort -u > "$out/.excluded"
{ find src/main/java stubs -type f \( -name '*.java' -o -name '*.kt' \) 2>/dev/null || true; } | sort \
  | comm -23 - "$out/.excluded" > "$out/.included"
awk -F/ -v OFS=/ '{NF--; print}' "$out/.included" | sort -u | sed "s#^#$out/#" | xargs -r mkdir -p
while read -r f; do ln -s "$base/$f" "$out/$f"; done < "$out/.included"
echo "sources: $(wc -l < "$out/.included") included, $(wc -l < "$out/.excluded") left out (excluded-files.txt)"
