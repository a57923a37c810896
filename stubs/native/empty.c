/* Stand-in for the seven native libraries that KMSApplication loads: the build compiles this
   empty file into each of them, so that System.loadLibrary finds them. */
