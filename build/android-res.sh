#!/usr/bin/env bash
# Android resources and AAR libraries for the Maven build (run by exec-maven-plugin at generate-sources).
# Unzips the AARs that target/aar/{main,test}.path name, puts their classes on the class paths
# (target/classes, target/test-classes), compiles src/main/res with the AARs' res through Debian's aapt v1
# into target/aar/resources.ap_ and R.java files, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
tgt=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  echo "aapt or framework-res.apk missing: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
work=$tgt/aar; gen=$tgt/generated-sources/r
rm -rf "$work/x" "$work/fixups" "$gen"; mkdir -p "$work/x" "$work/fixups/res/values" "$gen" "$tgt/classes" "$tgt/test-classes"
read_path() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t main < <(read_path "$work/main.path")
mapfile -t test < <(read_path "$work/test.path")

explode() { # $1 aar, $2 classes dir; prints the exploded dir
  local d="$work/x/$(basename "$1" .aar)"
  mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
  echo "$d"
}
declare -A seen=()
ress=(); libs=()
for a in "${main[@]}"; do
  seen[$a]=1; d=$(explode "$a" "$tgt/classes"); libs+=("$d")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && ress+=("$d/res")
done
for a in "${test[@]}"; do [ -n "${seen[$a]:-}" ] || explode "$a" "$tgt/test-classes" >/dev/null; done

# Duplicate classes between AARs overwrite each other silently: warn.
for d in "${libs[@]}"; do [ -f "$d/classes.jar" ] && unzip -Z1 "$d/classes.jar" | grep '\.class$' | sed "s|$| $(basename "$d")|"; done \
  | sort | awk '{ if ($1 == p) print "WARNING: duplicate class " $1 " in " pl " and " $2; p = $1; pl = $2 }' | head -20

# aapt v1 fix-ups of aapt2-era constructs in the AAR resources.
for r in "${ress[@]}"; do
  find "$r" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's/@android:color\/system_[a-z_0-9]+/@android:color\/darker_gray/g' \
    -e 's/ android:lStar="[^"]*"//g' \
    -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<id name="([^"]+)"\s*>\s*<\/id>/<item type="id" name="\1"\/>/g' \
    -e 's/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="\1">\2<\/item>/g' \
    -e '/<declare-styleable/,/<\/declare-styleable>/ { s/<attr name="(android:[A-Za-z]+)" format="[^"]*"/<attr name="\1"/g; s/<attr format="[^"]*" name="(android:[A-Za-z]+)"/<attr name="\1"/g }'
  # <macro name="x">v</macro>: inline @macro/x, drop the definitions
  for f in $(grep -rl '<macro ' "$r" || true); do
    grep -oE '<macro name="[^"]+">[^<]*</macro>' "$f" | sed -E 's/<macro name="([^"]+)">([^<]*)<\/macro>/\1\t\2/' >> "$work/macros.tsv"
    sed -i -E '/<macro name="[^"]+">[^<]*<\/macro>/d' "$f"
  done
done
if [ -s "$work/macros.tsv" ]; then
  while IFS=$'\t' read -r n v; do
    for r in "${ress[@]}"; do grep -rl "@macro/$n\b" "$r" | xargs -r sed -i "s#@macro/$n\"#$v\"#g; s#@macro/$n<#$v<#g"; done
  done < "$work/macros.tsv"; rm -f "$work/macros.tsv"
fi
# Every @+id declared up front (aapt v1 refuses @id/x before the @+id/x that defines it).
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  for r in "$base/src/main/res" "${ress[@]}"; do [ -d "$r" ] && grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$r" || true; done \
    | sed 's/@+id\///' | sort -u | sed 's/.*/<item type="id" name="&"\/>/'
  echo '</resources>'; } > "$work/fixups/res/values/ids.xml"

args=(package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" -J "$gen"
      -F "$work/resources.ap_" --output-text-symbols "$work" --custom-package br.com.bellalio.clarofree)
[ -d "$base/src/main/res" ] && args+=(-S "$base/src/main/res")
for r in "${ress[@]}"; do args+=(-S "$r"); done
args+=(-S "$work/fixups/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
aapt "${args[@]}"

# Library R classes: each AAR whose code reads <package>.R gets one with the names of its R.txt.
for d in "${libs[@]}"; do
  [ -s "$d/R.txt" ] && [ -f "$d/classes.jar" ] || continue
  pkg=$(sed -nE 's/.*<manifest[^>]*package="([^"]+)".*/\1/p; s/^\s*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ "$pkg" != br.com.bellalio.clarofree ] || continue
  [ "$(unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$")" -gt 0 ] || continue
  out=$gen/${pkg//.//}; mkdir -p "$out"
  awk -v pkg="$pkg" '
    FNR == NR { if ($1 == "int[]") v[$2 "/" $3] = substr($0, index($0, $4)); else v[$2 "/" $3] = $4; next }
    { want[$2] = want[$2] "\n" $0 }
    END {
      print "package " pkg ";\npublic final class R {"
      for (t in want) {
        print "  public static final class " t " {"
        n = split(want[t], ls, "\n")
        for (i = 1; i <= n; i++) { if (ls[i] == "") continue; split(ls[i], f, " "); k = t "/" f[3]
          if (!(k in v)) continue
          if (f[1] == "int[]") print "    public static final int[] " f[3] " = " v[k] ";"
          else print "    public static final int " f[3] " = " v[k] ";" }
        print "  }"
      }
      print "}"
    }' "$work/R.txt" "$d/R.txt" > "$out/R.java"
done

mkdir -p "$tgt/test-classes/com/android/tools"
cat > "$tgt/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$work/resources.ap_
android_custom_package=br.com.bellalio.clarofree
PROPS
