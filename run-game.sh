#!/usr/bin/env bash
# Starts the game server stand-in with stubs/demo.script, then the game in MicroEmulator
# (320x480, under Xvfb when no display is set). The server stops when the game's window closes.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/classes:$(cat target/classpath.txt)"
port=${GAME_PORT:-18080}
java -cp "$cp" com.hz.stub.GameServer "$port" stubs/demo.script &
server=$!
trap 'kill $server 2>/dev/null' EXIT
emulator=(java -Dhz.server="http://127.0.0.1:$port/game" -cp "$cp" org.microemu.app.Main
    --device device/device.xml --appclassloader system com.hz.main.GameMIDlet)
if [ -n "${DISPLAY:-}" ]; then
    "${emulator[@]}"
else
    xvfb-run -a -s "-screen 0 400x600x24" "${emulator[@]}"
fi
