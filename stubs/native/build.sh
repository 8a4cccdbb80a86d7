#!/bin/sh
# Builds the stand-in of the DataCollection's native library into <output folder>/MDT_JNI.dll
# (a Linux shared library; the Runtime loads it with System.load from the folder of the registry's mdt_dc path).
# Usage: stubs/native/build.sh <output folder>
set -e
JAVA_HOME=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$1"
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o "$1/MDT_JNI.dll" "$(dirname "$0")/MDT_JNI.c" -lpthread
