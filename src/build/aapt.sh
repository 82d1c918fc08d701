#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin), after maven-dependency-plugin
# wrote the AAR files of the dependency tree to $AAR_LIST / $AAR_TEST_LIST (path-separated,
# in Maven's resolution order). It does what the Android Gradle plugin would:
#   1. unzips every AAR to $AAR_DIR/NN-name/ and its classes.jar (+ libs/*.jar) into
#      $CLASSES_DIR, so javac and surefire see them through Maven's own output directory
#      (test-only AARs into $TEST_AAR_CLASSES_DIR, which surefire adds to its class path);
#   2. runs Debian's aapt (v1) once over the app's res + every AAR's res:
#      R.java for the app package and, via --extra-packages, for each library package that
#      has resource symbols (same ids), plus the binary resources apk for Robolectric.
# Inputs (environment, set in pom.xml): APP_PACKAGE FRAMEWORK_RES MANIFEST RES_DIR ASSETS_DIR
#   AAR_LIST AAR_TEST_LIST AAR_DIR R_DIR RES_APK CLASSES_DIR TEST_AAR_CLASSES_DIR
set -euo pipefail

# a new machine lacks Debian's aapt and framework-res.apk: install them (as root) once
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "installing aapt and android-framework-res" >&2
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >&2
fi

unzip_to() { # unzip_to ZIP DIR
  mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -qo "$1" -d "$2"
  else # the JDK's jar tool is always there
    (cd "$2" && jar xf "$1")
  fi
}

read_list() { # one path per line from a path-separated list file
  [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true
}

rm -rf "$AAR_DIR" "$R_DIR" "$TEST_AAR_CLASSES_DIR"
mkdir -p "$AAR_DIR" "$R_DIR" "$CLASSES_DIR" "$TEST_AAR_CLASSES_DIR" "$(dirname "$RES_APK")"

mapfile -t main_aars < <(read_list "$AAR_LIST")
mapfile -t all_aars < <(read_list "$AAR_TEST_LIST")

res_args=(-S "$RES_DIR")
packages=()
i=0
for aar in "${main_aars[@]}" "${all_aars[@]}"; do
  test_only=1
  for m in "${main_aars[@]}"; do [ "$m" = "$aar" ] && test_only=0 && break; done
  if [ $i -ge ${#main_aars[@]} ] && [ $test_only = 0 ]; then continue; fi # already done
  # NN- prefix: keeps Maven's order and tells apart android.arch.{core,lifecycle}:runtime
  dir=$(printf '%s/%02d-%s' "$AAR_DIR" $i "$(basename "$aar" .aar)")
  i=$((i + 1))
  unzip_to "$aar" "$dir"
  dest=$CLASSES_DIR; [ $test_only = 1 ] && dest=$TEST_AAR_CLASSES_DIR
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip_to "$jar" "$dest"; fi
  done
  [ $test_only = 1 ] && continue
  # resources of the AAR, lowest priority after the app's and earlier AARs'
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  # an R class for the library's package if its code refers to resources (R.txt not empty)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && [ -s "$dir/R.txt" ]; then
    case " ${packages[*]-} " in *" $pkg "*) ;; *) packages+=("$pkg") ;; esac
  fi
done

# the jars' manifests mean nothing in an output directory
rm -f "$CLASSES_DIR/META-INF/MANIFEST.MF" "$TEST_AAR_CLASSES_DIR/META-INF/MANIFEST.MF"

assets_args=()
[ -d "$ASSETS_DIR" ] && assets_args=(-A "$ASSETS_DIR")
extra_args=()
[ ${#packages[@]} -gt 0 ] && extra_args=(--extra-packages "$(IFS=:; echo "${packages[*]}")")

log=$(dirname "$RES_APK")/aapt.log
cmd=(aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${assets_args[@]}" \
  --custom-package "$APP_PACKAGE" \
  "${extra_args[@]}" \
  -J "$R_DIR" \
  -F "$RES_APK")
printf '%q ' "${cmd[@]}" > "$log.cmd"
if ! "${cmd[@]}" > "$log" 2>&1; then
  cat "$log" >&2
  echo "aapt failed; command in $log.cmd" >&2
  exit 1
fi
