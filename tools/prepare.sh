#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes in target/classes, compiles src/main/res with the AARs' resources through
# Debian's aapt (R for the app and each library package, the resource package Robolectric loads), writes
# BuildConfig and Robolectric's test_config.properties, and copies the sources minus excluded-sources.txt
# to target/src-main, which Kotlin and javac compile.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
# target/classes starts empty each build, so no class of a file now left out survives from an earlier one
rm -rf "$t/classes"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/generated-sources/buildconfig" "$t/test-classes/com/android/tools"

# 1. AARs: unpack once, fix what aapt v1 rejects, classes into target/classes
res_args=()
packages=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # a library built against the old support library is jetified to AndroidX first
    if ! grep -q 'package="androidx\.' "$dir/AndroidManifest.xml" && [ -f "$dir/classes.jar" ] \
        && [ "$(unzip -p "$dir/classes.jar" | grep -a -c 'android/support/')" != 0 ]; then
      java -cp "$t/jetifier/*" "$base/tools/Jetify.java" "$aar" "$t/jetified.aar"
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$t/jetified.aar" -d "$dir"
    fi
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes"
  done
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# 2. Resources: the app's first, so they win
app_res=()
[ -d "$base/src/main/res" ] && app_res=(-S "$base/src/main/res")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${app_res[@]}" "${res_args[@]}" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

# R classes are large and change only with the resources: compiled here, straight into target/classes
find "$t/generated-sources/r" -name R.java > "$t/r-sources.txt"
javac -J-Xmx3g -nowarn --release 17 -d "$t/classes" @"$t/r-sources.txt"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=cool.timo.android
PROPS

# 3. BuildConfig of the app and of the analytics module
bc="$t/generated-sources/buildconfig"
mkdir -p "$bc/cool/timo/android" "$bc/com/lanrario/datawarehouse"
cat > "$bc/cool/timo/android/BuildConfig.java" <<'JAVA'
package cool.timo.android;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "cool.timo.android";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 107;
  public static final String VERSION_NAME = "1.107";
  public static final boolean DEBUG_MODE = true;
  public static final boolean ENABLE_LOG = true;
}
JAVA
cat > "$bc/com/lanrario/datawarehouse/BuildConfig.java" <<'JAVA'
package com.lanrario.datawarehouse;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.lanrario.datawarehouse";
  public static final String BUILD_TYPE = "debug";
  public static final boolean DEBUG_MODE = true;
}
JAVA

# 4. Sources: src/main/java less the hand-written R classes (aapt makes R) and excluded-sources.txt
src="$t/src-main"
rm -rf "$src"; mkdir -p "$src"
cp -r "$base/src/main/java/." "$src/"
rm -f "$src/cool/timo/android/R.java" "$src/splitties/material/colors/R.java"
# (one path a line, relative to src/main/java; after a '#' comes the reason)
while read -r f _; do
  case "$f" in ''|'#'*) ;; *) rm -f "$src/$f" ;; esac
done < "$base/excluded-sources.txt"
