#!/usr/bin/env bash
# Run by exec-maven-plugin (phase generate-sources) in the project base directory, after
# maven-dependency-plugin has copied the AARs to target/aar/compile/*.aar (support libraries)
# and target/aar/test/*.aar (androidx.test ones that Robolectric needs).
#  1. unpacks each AAR to target/aar/<scope>/<groupId.artifactId>/
#  2. extracts its classes.jar and libs/*.jar into target/classes (compile scope) or
#     target/test-classes (test scope), where javac and surefire find them
#  3. aapt: app res/ + every library res/ -> R.java for the app and each library package
#     (target/generated-sources/r) and the resources apk Robolectric loads (target/certipro.ap_)
set -euo pipefail

FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=$PWD/target
GEN=$T/generated-sources/r
APK=$T/certipro.ap_

command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] ||
  { echo "build-res.sh: needs 'apt-get install aapt android-framework-res'" >&2; exit 1; }

unzip_to() {  # $1 = zip file, $2 = destination dir (unzip is much faster than a JVM per jar)
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

unpack() {  # $1 = dir with *.aar, $2 = class output dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] || continue
    local d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d"
    unzip_to "$aar" "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip_to "$jar" "$2"; fi
    done
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack "$T/aar/compile" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"

res=(-S src/main/res)   # app first: the first -S wins, so the app overrides libraries
pkgs=()
# androidx 1.0.0 AARs (pulled in by Firebase/Play services 17+/20+) are 1:1 renames of the
# support 28.0.0 ones and declare the same attrs; aapt rejects the repeated enum attrs
# ("already defined with incompatible format"), so their res/ is left out: their R classes
# are still generated (--extra-packages) from the identical support-library resources.
SKIP_RES=${SKIP_RES:-'^androidx\.'}
for d in "$T"/aar/compile/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && ! [[ $(basename "$d") =~ $SKIP_RES ]]; then res+=(-S "$d/res"); fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi

rm -rf "$GEN" && mkdir -p "$GEN"   # aapt does not create the -J directory itself
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  "${res[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$APK"
