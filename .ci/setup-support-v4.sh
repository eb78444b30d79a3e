#!/usr/bin/env bash
# support-v4 23.2.1 is served only as an AAR: put its classes.jar and internal_impl jar into the local
# Maven repository as plain jars (local.android.support:support-v4-classes / -internal-impl).
set -euo pipefail
repo=$(mvn -q help:evaluate -Dexpression=settings.localRepository -DforceStdout 2>/dev/null || echo "$HOME/.m2/repository")
if [ -f "$repo/local/android/support/support-v4-internal-impl/23.2.1/support-v4-internal-impl-23.2.1.jar" ]; then exit 0; fi
work=$(mktemp -d)
mvn -B -q dependency:copy -Dartifact=com.android.support:support-v4:23.2.1:aar -DoutputDirectory="$work"
unzip -o -q "$work/support-v4-23.2.1.aar" classes.jar 'libs/*' -d "$work/x"
mvn -B -q install:install-file -Dfile="$work/x/classes.jar" -DgroupId=local.android.support \
  -DartifactId=support-v4-classes -Dversion=23.2.1 -Dpackaging=jar
mvn -B -q install:install-file -Dfile="$work/x/libs/internal_impl-23.2.1.jar" -DgroupId=local.android.support \
  -DartifactId=support-v4-internal-impl -Dversion=23.2.1 -Dpackaging=jar
rm -rf "$work"
