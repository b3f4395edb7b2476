/*
 * Finds the fully qualified names of table-structure classes under one package and keeps the
 * sorted result in a process-wide cache. The only public way to read the list is forceRediscovery,
 * which clears the cache and calls getTableClassNames. That first compares the installed version
 * code with the one stored in shared preferences and drops the cache on a mismatch, then runs
 * discoverTableClasses if no cached list remains. Discovery tries its sources in a fixed order: a
 * generated index class, APK dex entries, a package directory, class-loader JARs, the APK read as
 * a zip, and finally a hard-coded name list checked by reflection. Each later source runs only
 * while the list is still empty, and most checks call hasTableNameConstant, which accepts a class
 * that declares a field named TABLE_NAME.
 */
package com.renbedor.android.schema_audit

import android.content.Context
import android.util.Log
import dalvik.system.DexFile
import java.io.File
import java.net.URL

/**
 * Registry for discovering and managing table classes automatically
 */
object TablesStructuresRegistry {
    /**
     * Log tag shared by every message in this object.
     */
    private const val TAG = "TablesStructuresReg"
    /**
     * Dot-separated package prefix. The dex scan matches it against class names as-is, while the
     * resource, JAR and APK scans first turn it into a slash-separated path.
     */
    private const val PACKAGE_NAME = "com.renbedor.android.tablestructures"

    // Cache for discovered table class names
    private var cachedTableClasses: List<String>? = null


    /**
     * Get all table class names from the tablestructures package and subpackages
     */
    private fun getTableClassNames(context: Context): List<String> {
        // Runs before the null check so that a cached list from an older app version is dropped
        // first, which forces a rescan below.
        ensureFreshCache(context)
        // A null cache triggers discovery and stores the result. An empty list is not null, so
        // once discovery finds nothing, that empty result is reused until clearCache or a version
        // change.
        return cachedTableClasses ?: discoverTableClasses(context).also {
            cachedTableClasses = it
        }
    }

    /**
     * Clear any cached table discovery results so next call triggers a fresh scan
     */
    fun clearCache() {
        // Resetting to null is all it takes to invalidate, because getTableClassNames treats null
        // as "not yet discovered".
        cachedTableClasses = null
        Log.d(TAG, "Table registry cache cleared")
    }

    /**
     * Clear the cache if the app version has changed since last run
     */
    private fun ensureFreshCache(context: Context) {
        // Every failure below, such as a missing package info or a preferences error, is only
        // logged. The cache is then left as it was.
        try {
            val prefs = context.getSharedPreferences("schema_audit_prefs", Context.MODE_PRIVATE)
            val pm = context.packageManager
            // Flag 0 requests basic package info, which is enough to read the version code.
            val pkg = pm.getPackageInfo(context.packageName, 0)
            // PackageInfoCompat returns the version code as a long on every API level, so it can
            // be compared with the stored long.
            val currentVersion = androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(pkg)
            // Prefers the newer long key and otherwise reads the older int key. On a fresh install
            // neither key exists, so lastVersion is -1 and never equals a real version code, which
            // causes a clear and a save on the first run.
            val lastVersion = if (prefs.contains("last_version_code_long")) {
                prefs.getLong("last_version_code_long", -1L)
            } else {
                prefs.getInt("last_version_code", -1).toLong()
            }
            // Example: the old int key holds 41 and the installed code is 42. The values differ,
            // so the cache is cleared, 42 is written under the long key, and the int key is
            // removed so later runs read only the long key.
            if (currentVersion != lastVersion) {
                clearCache()
                // apply() writes asynchronously. The in-memory cache has already been cleared on
                // the line above, so the next lookup in this process rescans no matter when the
                // write lands.
                prefs.edit().putLong("last_version_code_long", currentVersion).remove("last_version_code").apply()
                Log.d(TAG, "App version changed ($lastVersion -> $currentVersion). Cleared registry cache.")
            }
        } catch (e: Exception) {
            // Only the message is logged, at debug level, and discovery goes ahead with whatever
            // is cached.
            Log.d(TAG, "ensureFreshCache error: ${e.message}")
        }
    }

    /**
     * Discover table classes using reflection and class loading
     */
    private fun discoverTableClasses(context: Context): List<String> {
        // A single mutable list is passed to every scan helper. Each helper appends to it, and the
        // emptiness checks below decide whether the next source runs.
        val tableClasses = mutableListOf<String>()
        
        // This catch covers only exceptions that escape the steps below. When it fires, the
        // unverified static name list is appended instead.
        try {
            // Each source is tried only while the list is still empty. The order is: generated
            // index, dex scan, package directory, class-loader JARs, APK zip, then reflection over
            // the static list.
            Log.d(TAG, "Starting automatic table class discovery...")
            
            // Check if we're in debug mode for enhanced logging
            val isDebugMode = try {
                // The debug flag is read by reflection from a BuildConfig class. If that class or
                // field cannot be found, isDebugMode is false and only the extra logging is lost.
                val buildConfigClass = Class.forName("com.renbedor.android.BuildConfig")
                val debugField = buildConfigClass.getDeclaredField("DEBUG")
                // The null receiver works because DEBUG is read as a static field.
                debugField.getBoolean(null)
            } catch (e: Exception) {
                Log.d(TAG, "Could not check BuildConfig.DEBUG: ${e.message}")
                false
            }
            
            // The flag changes only logging here. Later it also enables the TestCheckerTable probe
            // that can add a class directly.
            if (isDebugMode) {
                Log.d(TAG, "Running in DEBUG mode - enhanced table discovery enabled")
            }
            
            // PRIORITY 1: Try the generated table index
            try {
                // Looks up an optional generated index. When the class does not exist, the
                // Throwable catch below logs it and the scans take over.
                val cls = Class.forName("com.renbedor.android.schema_audit.GeneratedTablesIndex")
                // Expects a static field named classes that holds Class objects.
                val field = cls.getDeclaredField("classes")
                @Suppress("UNCHECKED_CAST")
                val classesAny = field.get(null)
                // A safe cast: if the field is not a List, the result is null and nothing is
                // added. The element type is not checked by this cast.
                val classesList = classesAny as? List<Class<*>>
                // A missing or empty list leaves tableClasses empty, so the dex scan runs next.
                if (!classesList.isNullOrEmpty()) {
                    // Index entries are taken as given, with no TABLE_NAME check, and stored by
                    // their binary class names.
                    classesList.forEach { tableClasses.add(it.name) }
                    Log.d(TAG, "Loaded ${tableClasses.size} classes from GeneratedTablesIndex")
                }
            } catch (t: Throwable) {
                // Throwable is caught here, not just Exception, so linkage errors from loading the
                // index also fall through to the scans.
                Log.d(TAG, "GeneratedTablesIndex not available yet: ${t.message}")
            }

            // If generated registry provided classes, skip scanning
            if (tableClasses.isNotEmpty()) {
                // Continue to common logic below
            } else {
                // PRIORITY 2: APK dex scanning (base APK and splits)
                scanDexFiles(context, tableClasses, isDebugMode)
            }
            
            // If dex scanning found nothing, try the package directory
            if (tableClasses.isEmpty()) {
                // Reached when both the index and the dex scan produced nothing. It looks for the
                // package as a class-loader resource directory.
                scanPackageDirectory(context, tableClasses)
            }
            
            // If package directory scanning failed, try JAR-based discovery
            if (tableClasses.isEmpty()) {
                // Needs a class loader with a public getURLs method. Otherwise scanJarFiles logs
                // the lookup failure and leaves the list empty.
                scanJarFiles(context, tableClasses)
            }
            
            // If JAR scanning failed, try APK-based discovery
            if (tableClasses.isEmpty()) {
                // Opens the base APK as a zip and looks for .class entries under the package path.
                scanApkFile(context, tableClasses)
            }
            
            // Fallback: try reflection-based discovery
            if (tableClasses.isEmpty()) {
                // Warning level, because reaching this point means no automatic source produced a
                // name.
                Log.w(TAG, "No classes found via scanning, using reflection fallback")
                // Checks each name from the static list with hasTableNameConstant, so only names
                // that load and declare TABLE_NAME are kept.
                discoverTableClassesViaReflection(context, tableClasses)
            }
            
            // Enhanced debugging for missing TestCheckerTable
            if (isDebugMode) {
                // This block runs after all sources and can add one more entry, even when
                // discovery already found classes.
                Log.d(TAG, "DEBUG: Final table classes count: ${tableClasses.size}")
                Log.d(TAG, "DEBUG: Checking for TestCheckerTable specifically...")
                
                // Substring match on the full name, so any class whose name contains this text
                // counts as found.
                val hasTestChecker = tableClasses.any { it.contains("TestCheckerTable") }
                Log.d(TAG, "DEBUG: TestCheckerTable found: $hasTestChecker")
                
                if (!hasTestChecker) {
                    // Try direct Class.forName to see if TestCheckerTable is loadable
                    try {
                        // The one-argument Class.forName uses this object's class loader and runs
                        // the class's static initializers.
                        val testCheckerClass = Class.forName("com.renbedor.android.tablestructures.TestCheckerTable")
                        Log.d(TAG, "DEBUG: TestCheckerTable Class.forName succeeded: ${testCheckerClass.name}")
                        
                        // Add it to the list if it's loadable but not found by discovery
                        if (!tableClasses.contains(testCheckerClass.name)) {
                            // Added as soon as the class loads, without the TABLE_NAME check that
                            // the scans apply.
                            tableClasses.add(testCheckerClass.name)
                            Log.d(TAG, "DEBUG: Added TestCheckerTable to discovery list")
                        }
                    } catch (e: ClassNotFoundException) {
                        Log.d(TAG, "DEBUG: TestCheckerTable Class.forName failed: ${e.message}")
                    }
                }
            }
            
        } catch (e: Exception) {
            // Appends the static list without loading or checking it. Its repeated names are
            // removed by the distinct() call below.
            Log.e(TAG, "Error during table class discovery", e)
            // Fallback to a static list if all else fails
            tableClasses.addAll(getFallbackTableClasses())
        }
        
        // Remove duplicates and sort
        val result = tableClasses.distinct().sorted()
        // distinct() drops repeats, for example names that appear twice in the static list, and
        // sorted() orders them by natural string order. Callers therefore always get a sorted list
        // with no duplicates.
        Log.d(TAG, "Discovered ${result.size} table classes: $result")
        // This exact list is what getTableClassNames stores as the cache.
        return result
    }
    
    /**
     * Scan the APK dex files for classes that match the tablestructures package
     */
    private fun scanDexFiles(context: Context, tableClasses: MutableList<String>, isDebugMode: Boolean = false) {
        // Failures while gathering paths are caught by the outer catch and logged. Failures on a
        // single APK skip only that APK.
        try {
            // The base APK comes first, then any split APKs, so classes in feature splits are
            // scanned as well.
            val apkPaths = mutableListOf<String>()
            val appInfo = context.applicationInfo
            appInfo.sourceDir?.let { apkPaths.add(it) }
            appInfo.splitSourceDirs?.let { apkPaths.addAll(it) }
            
            // With no paths there is nothing to open, and discoverTableClasses moves on to the
            // package-directory scan.
            if (apkPaths.isEmpty()) {
                Log.w(TAG, "No APK paths available for dex scan")
                return
            }
            
            Log.d(TAG, "Scanning dex files from ${apkPaths.size} APK path(s)")
            
            // These counters are used only in the debug summary after the loop.
            var examined = 0
            var matched = 0
            
            // Each APK gets its own DexFile, which is closed in the finally block whether or not
            // scanning succeeds.
            for (apkPath in apkPaths) {
                var dexFile: DexFile? = null
                try {
                    // The constructor that takes only a path is tried first. If it throws, loadDex
                    // is tried with an explicit output file.
                    dexFile = DexFile(apkPath)
                } catch (e: Exception) {
                    // Fall back to loading with an explicit optimized dex path
                    try {
                        // The output directory sits under the app's code cache directory and is
                        // created if missing. mkdirs failure is not checked; loadDex would then
                        // throw and the APK is skipped.
                        val optimizedDir = File(context.codeCacheDir, "dexopt")
                        if (!optimizedDir.exists()) optimizedDir.mkdirs()
                        // The file name comes from the path's hash code, so the same APK path
                        // always maps to the same output file. Two different paths with equal
                        // hashes would share one file.
                        val outFile = File(optimizedDir, "${apkPath.hashCode()}.dex")
                        // The final 0 passes no flags to loadDex.
                        dexFile = DexFile.loadDex(apkPath, outFile.absolutePath, 0)
                        Log.d(TAG, "Loaded dex via loadDex fallback: ${outFile.absolutePath}")
                    } catch (e2: Exception) {
                        Log.w(TAG, "Failed to open dex for $apkPath", e2)
                        // Moves on to the next APK. The finally block below belongs to the next
                        // try, so it does not run for this APK.
                        continue
                    }
                }
                // A failure in the middle of iteration keeps the names added so far and moves to
                // the next APK.
                try {
                    if (dexFile != null) {
                        // The entries are dex class names in dot form, which is why they are
                        // compared with PACKAGE_NAME directly.
                        val entries = dexFile.entries()
                        while (entries.hasMoreElements()) {
                            val className = entries.nextElement()
                            // Counts every class in the dex, not just those under the package.
                            examined++
                            if (className.startsWith(PACKAGE_NAME) && !className.contains("$")) {
                                // Only top-level classes in the package or its subpackages get
                                // here. Names with '$' (companions, nested classes, lambdas) are
                                // skipped. Example:
                                // "com.renbedor.android.tablestructures.sub.OrdersTable" gives
                                // simple name "OrdersTable", while "...ProductsTable$Companion"
                                // never reaches this line.
                                val lastDotIndex = className.lastIndexOf('.')
                                // If there is no dot, lastIndexOf returns -1 and the whole name is
                                // used.
                                val simpleName = className.substring(lastDotIndex + 1)
                                // A name ending in Table is accepted without loading the class,
                                // which keeps most candidates cheap to check.
                                if (simpleName.endsWith("Table")) {
                                    matched++
                                    tableClasses.add(className)
                                    if (isDebugMode) {
                                        Log.d(TAG, "DEBUG: Found table class (by name): $className")
                                    } else {
                                        Log.d(TAG, "Candidate table class (by name): $className")
                                    }
                                } else if (hasTableNameConstant(className)) {
                                    // For other names the class is loaded without an explicit
                                    // loader, which runs its static initializers, and it is kept
                                    // only if it declares TABLE_NAME.
                                    matched++
                                    tableClasses.add(className)
                                    if (isDebugMode) {
                                        Log.d(TAG, "DEBUG: Found table class (by field): $className")
                                    } else {
                                        Log.d(TAG, "Found table class in DEX (by field): $className")
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.w(TAG, "Error scanning dex file: $apkPath", e)
                } finally {
                    try {
                        // Closing releases the open APK. An error on close is logged and does not
                        // stop the scan of later APKs.
                        dexFile?.close()
                    } catch (e: Exception) {
                        Log.w(TAG, "Error closing dex file: $apkPath", e)
                    }
                }
            }
            
            if (isDebugMode) {
                Log.d(TAG, "DEBUG: Dex scan examined=$examined classes, matched=$matched candidates")
                // Uses endsWith here, while the check in discoverTableClasses uses contains, so
                // the two debug lines can disagree for names that only contain the text.
                val hasTestChecker = tableClasses.any { it.endsWith("TestCheckerTable") }
                Log.d(TAG, "DEBUG: Includes TestCheckerTable: $hasTestChecker")
            }
        } catch (e: Exception) {
            Log.w(TAG, "Dex scan failed", e)
        }
    }

    /**
     * Scan the package directory for class files
     */
    private fun scanPackageDirectory(context: Context, tableClasses: MutableList<String>) {
        // Any failure, including a URI conversion error, is logged and leaves the list unchanged.
        try {
            // Try to get the package resource
            val classLoader = context.classLoader
            // Resource lookups take slash-separated paths. A null result means the loader has no
            // such directory or entry, and nothing is added.
            val packageUrl = classLoader.getResource(PACKAGE_NAME.replace('.', '/'))
            
            if (packageUrl != null) {
                Log.d(TAG, "Found package URL: $packageUrl")
                
                // Handle file:// URLs
                if (packageUrl.protocol == "file") {
                    // toURI turns the file URL into a path, decoding escaped characters such as
                    // %20, before it is wrapped as a File.
                    val packageDir = File(packageUrl.toURI())
                    if (packageDir.exists() && packageDir.isDirectory) {
                        Log.d(TAG, "Scanning directory: ${packageDir.absolutePath}")
                        // Starts the recursive walk with the package name so that subdirectory
                        // names can be added to build class names.
                        scanDirectoryForTableClasses(packageDir, PACKAGE_NAME, tableClasses, classLoader)
                    }
                }
                // Handle jar:// URLs
                else if (packageUrl.protocol == "jar") {
                    // Only logged. No entries are read in this branch, so the list stays empty and
                    // the JAR scan runs next.
                    Log.d(TAG, "Package is in JAR file")
                    // This will be handled by the JAR scanning approach
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Error scanning package directory", e)
        }
    }

    /**
     * Scan JAR files on the class loader's URLs for table classes
     */
    private fun scanJarFiles(context: Context, tableClasses: MutableList<String>) {
        try {
            val classLoader = context.classLoader
            // getURLs is found by reflection on the loader's runtime class. A loader without a
            // public method of that name throws NoSuchMethodException, which the catch below logs.
            val urls = classLoader.javaClass.getMethod("getURLs").invoke(classLoader) as Array<URL>
            
            for (url in urls) {
                // Only local .jar files are scanned. URLs for directories or other protocols are
                // ignored.
                if (url.protocol == "file" && url.path.endsWith(".jar")) {
                    Log.d(TAG, "Scanning JAR: ${url.path}")
                    scanJarFile(url.path, tableClasses)
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Error scanning JAR files", e)
        }
    }

    /**
     * Scan the APK file directly for table classes
     */
    private fun scanApkFile(context: Context, tableClasses: MutableList<String>) {
        try {
            // sourceDir is the base APK only. Split APKs are not read by this step.
            val apkPath = context.applicationInfo.sourceDir
            Log.d(TAG, "Scanning APK: $apkPath")
            // An APK is a zip archive, so JarFile can list its entries.
            scanJarFile(apkPath, tableClasses)
        } catch (e: Exception) {
            Log.w(TAG, "Error scanning APK file", e)
        }
    }

    /**
     * Scan a specific JAR/APK file
     */
    private fun scanJarFile(jarPath: String, tableClasses: MutableList<String>) {
        try {
            // Opening fails for a missing or non-zip path, and the catch below logs the path.
            val jarFile = java.util.jar.JarFile(jarPath)
            // Entry names in a zip use forward slashes, so the package is turned into a path
            // prefix.
            val packagePath = PACKAGE_NAME.replace('.', '/')
            
            // Keeps .class entries under the package path and drops names containing '$', for
            // nested and synthetic classes.
            jarFile.entries().asSequence()
                .filter { entry ->
                    entry.name.startsWith(packagePath) && 
                    entry.name.endsWith(".class") &&
                    !entry.name.contains("$")
                }
                .forEach { entry ->
                    val className = entry.name
                        .removeSuffix(".class")
                        .replace('/', '.')
                    
                    // Example: "com/renbedor/android/tablestructures/OrdersTable.class" becomes
                    // "com.renbedor.android.tablestructures.OrdersTable" before the check. Unlike
                    // the dex scan, names ending in Table are still required to declare
                    // TABLE_NAME.
                    if (hasTableNameConstant(className)) {
                        Log.d(TAG, "Found table class in JAR: $className")
                        tableClasses.add(className)
                    }
                }
            
            // Closes the archive after every entry has been checked.
            jarFile.close()
        } catch (e: Exception) {
            Log.w(TAG, "Error scanning JAR file: $jarPath", e)
        }
    }

    /**
     * Recursively scan directory for table classes
     */
    private fun scanDirectoryForTableClasses(
        directory: File, 
        packageName: String, 
        tableClasses: MutableList<String>,
        classLoader: ClassLoader
    ) {
        // listFiles returns null for an unreadable path or a non-directory, and the safe call then
        // visits nothing.
        directory.listFiles()?.forEach { file ->
            when {
                file.isDirectory -> {
                    // Example: a subdirectory "sub" under the package directory yields the package
                    // name "com.renbedor.android.tablestructures.sub" for its contents.
                    val subPackage = "$packageName.${file.name}"
                    scanDirectoryForTableClasses(file, subPackage, tableClasses, classLoader)
                }
                // Skips non-class files and nested classes, whose file names contain '$'.
                file.name.endsWith(".class") && !file.name.contains("$") -> {
                    // Example: "OrdersTable.class" in the "sub" directory becomes
                    // "com.renbedor.android.tablestructures.sub.OrdersTable".
                    val className = "$packageName.${file.nameWithoutExtension}"
                    // Passes the context's class loader so the class is loaded without running its
                    // static initializers.
                    if (hasTableNameConstant(className, classLoader)) {
                        Log.d(TAG, "Found table class in directory: $className")
                        tableClasses.add(className)
                    }
                }
            }
        }
    }

    /**
     * Fallback discovery using reflection on the known table class names
     */
    private fun discoverTableClassesViaReflection(context: Context, tableClasses: MutableList<String>) {
        try {
            val classLoader = context.classLoader
            
            // Check each known table class name
            val commonNames = getFallbackTableClasses()
            
            for (className in commonNames) {
                // Names in the static list that fail to load or lack TABLE_NAME are skipped
                // without a log line. Repeated names are added twice and later removed by
                // distinct().
                if (hasTableNameConstant(className, classLoader)) {
                    Log.d(TAG, "Found table class via reflection: $className")
                    tableClasses.add(className)
                }
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Error in reflection-based discovery", e)
        }
    }

    /**
     * Check if a class has a TABLE_NAME field (indicating it's a table class)
     */
    private fun hasTableNameConstant(className: String, classLoader: ClassLoader? = null): Boolean {
        // Any exception while loading the class or looking up the field turns into false. Callers
        // therefore cannot tell "not a table" apart from "cannot load".
        return try {
            val clazz = if (classLoader != null) {
                // With initialize set to false, the class is loaded but its static initializers do
                // not run.
                Class.forName(className, false, classLoader)
            } else {
                // Without a loader, the one-argument form uses this object's class loader and runs
                // static initializers.
                Class.forName(className)
            }
            
            // Look for TABLE_NAME field
            clazz.getDeclaredField("TABLE_NAME")
            // getDeclaredField throws NoSuchFieldException when the field is absent, so reaching
            // this line means the class itself declares TABLE_NAME. Inherited fields are not found
            // by this lookup.
            true
        } catch (e: Exception) {
            // ClassNotFoundException and NoSuchFieldException both end up here.
            false
        }
    }

    /**
     * Static fallback list of known table classes
     */
    private fun getFallbackTableClasses(): List<String> {
        // Entries are plain strings, checked by hasTableNameConstant only in the reflection
        // fallback. Some names, such as the TIM entries, appear twice; the distinct() call in
        // discoverTableClasses keeps a single copy.
        return listOf(
            "com.renbedor.android.tablestructures.ProductsTable",
            "com.renbedor.android.tablestructures.BranchesTable",
            "com.renbedor.android.tablestructures.ClientAccountsTable",
            "com.renbedor.android.tablestructures.LocationsTable",
            "com.renbedor.android.tablestructures.AccountClassificationsTable",
            "com.renbedor.android.tablestructures.TasksTable",
            "com.renbedor.android.tablestructures.ContentsTable",
            "com.renbedor.android.tablestructures.SalesTargetsTable",
            "com.renbedor.android.tablestructures.ProductCategorizationsTable",
            "com.renbedor.android.tablestructures.OtaTable",
            "com.renbedor.android.tablestructures.ExpensesTable",
            "com.renbedor.android.tablestructures.QuickMapTable",
            "com.renbedor.android.tablestructures.DealsAccountClassificationsTable",
            "com.renbedor.android.tablestructures.GeneralSettingsTable",
            "com.renbedor.android.tablestructures.NotesTable",
            "com.renbedor.android.tablestructures.NotesTitleTable",
            "com.renbedor.android.tablestructures.MustCarryProductsTable",
            "com.renbedor.android.tablestructures.FieldExecutionFormsTable",
            "com.renbedor.android.tablestructures.FieldExecutionElementsTable",
            "com.renbedor.android.tablestructures.QuickMapFieldsTable",
            "com.renbedor.android.tablestructures.QuickMappedTable",
            "com.renbedor.android.tablestructures.ScheduledBranchRequestsTable",
            "com.renbedor.android.tablestructures.STRTempTable",
            "com.renbedor.android.tablestructures.TakePictureSavesTable",
            "com.renbedor.android.tablestructures.VanAccountTransactionItemsTable",
            "com.renbedor.android.tablestructures.ProductsCarriedPerBranchesTable",
            "com.renbedor.android.tablestructures.WarehouseProductsTable",
            "com.renbedor.android.tablestructures.WarehousesTable",
            "com.renbedor.android.tablestructures.WarehouseStockSupplyStatusesTable",
            "com.renbedor.android.tablestructures.WebsitesTable",
            "com.renbedor.android.tablestructures.VarCollectionsTable",
            "com.renbedor.android.tablestructures.VerifiedMerchandisingUnitImagesTable",
            "com.renbedor.android.tablestructures.VerifiedMerchandisingUnitTable",
            "com.renbedor.android.tablestructures.VisitLocationLogsTable",
            "com.renbedor.android.tablestructures.VisitLogsTable",
            "com.renbedor.android.tablestructures.VanSaleItemsTable",
            "com.renbedor.android.tablestructures.VarCollectionChecksTable",
            "com.renbedor.android.tablestructures.VarCollectionDeductionsTable",
            "com.renbedor.android.tablestructures.VarCollectionInvoicesTable",
            "com.renbedor.android.tablestructures.VanAccountTransactionNotOrderedItemsTable",
            "com.renbedor.android.tablestructures.VanAccountTransactionsTable",
            "com.renbedor.android.tablestructures.VanAccountTradeInventoriesTable",
            "com.renbedor.android.tablestructures.VanAccountTradeInventoryProductsTable",
            "com.renbedor.android.tablestructures.VanAccountTransactionDeductionsTable",
            "com.renbedor.android.tablestructures.VanAccountTransactionEditRequestsTable",
            "com.renbedor.android.tablestructures.UserExpenseTempTable",
            "com.renbedor.android.tablestructures.UserRefundTable",
            "com.renbedor.android.tablestructures.UserSettingsTable",
            "com.renbedor.android.tablestructures.VanAccountCollectionsTable",
            "com.renbedor.android.tablestructures.UomTable",
            "com.renbedor.android.tablestructures.UserActionLogsTable",
            "com.renbedor.android.tablestructures.UserDetailsTable",
            "com.renbedor.android.tablestructures.UserExpenseTable",
            "com.renbedor.android.tablestructures.TopUpOrderProtectionItemsTempTable",
            "com.renbedor.android.tablestructures.TradeInventoryTable",
            "com.renbedor.android.tablestructures.TrucksTable",
            "com.renbedor.android.tablestructures.TruckUserAssignmentsTable",
            "com.renbedor.android.tablestructures.UomConversionTable",
            "com.renbedor.android.tablestructures.TargetCategoryPercentTable",
            "com.renbedor.android.tablestructures.TIMProductBufferStocksTable",
            "com.renbedor.android.tablestructures.SyncUrlTable",
            "com.renbedor.android.tablestructures.TIMGeneralLogisticsTable",
            "com.renbedor.android.tablestructures.TIMInfoFilterTempTable",
            "com.renbedor.android.tablestructures.TIMItemsTempTable",
            "com.renbedor.android.tablestructures.SurveyElementsTable",
            "com.renbedor.android.tablestructures.SurveyFormsTable",
            "com.renbedor.android.tablestructures.SyncFunctionLogsTable",
            "com.renbedor.android.tablestructures.SyncLogsTable",
            "com.renbedor.android.tablestructures.UpsellTempTable",
            "com.renbedor.android.tablestructures.RedemptionProgramStandardsTable",
            "com.renbedor.android.tablestructures.RedemptionUserAssignmentTable",
            "com.renbedor.android.tablestructures.RedemptionUserGroupAssignmentTable",
            "com.renbedor.android.tablestructures.RedemptionProgramImageTable",
            "com.renbedor.android.tablestructures.RedemptionProgramRedeemedTable",
            "com.renbedor.android.tablestructures.RedemptionAnsweredStandardsTable",
            "com.renbedor.android.tablestructures.RedemptionBranchAssignmentTable",
            "com.renbedor.android.tablestructures.RedemptionProgramFormsTable",
            "com.renbedor.android.tablestructures.RedemptionAccountClassificationAssignmentTable",
            "com.renbedor.android.tablestructures.RedemptionAnsweredFormsTable",
            "com.renbedor.android.tablestructures.RedemptionAccountAssignmentTable",
            "com.renbedor.android.tablestructures.VanSalesOrderTempTable",
            "com.renbedor.android.tablestructures.UpsellActivityTable",
            "com.renbedor.android.tablestructures.UpsellActivityAssignedAccountClassificationsTable",
            "com.renbedor.android.tablestructures.UpsellActivityMustCarryAccountClassificationTable",
            "com.renbedor.android.tablestructures.UpsellActivityNewSkuTable",
            "com.renbedor.android.tablestructures.UpsellActivityPromotedSkuTable",
            "com.renbedor.android.tablestructures.SalesTargetByValueTable",
            "com.renbedor.android.tablestructures.TransactionalProductCategoriesTable",
            "com.renbedor.android.tablestructures.SalesFrequencyClassificationsTable",
            "com.renbedor.android.tablestructures.NoteImagesTable",
            "com.renbedor.android.tablestructures.LinesSoldTargetsTable",
            "com.renbedor.android.tablestructures.MultipleAccountPricingUserGroupAssignmentsTable",
            "com.renbedor.android.tablestructures.FieldExecutionFormByAccountGroupTable",
            "com.renbedor.android.tablestructures.AccountSubClassificationsTable",
            "com.renbedor.android.tablestructures.BookingSalesOrderTempTable",
            "com.renbedor.android.tablestructures.MustSellRemindersTable",
            "com.renbedor.android.tablestructures.WorkPlanRequestTable",
            "com.renbedor.android.tablestructures.WorkPlansTable",
            "com.renbedor.android.tablestructures.VanLastYearSalesTable",
            "com.renbedor.android.tablestructures.VanAccountTransactionMissedInformation",
            "com.renbedor.android.tablestructures.VanAccountTransactionMissedItems",
            "com.renbedor.android.tablestructures.UserTerritoryTable",
            "com.renbedor.android.tablestructures.TimSoInformationTable",
            "com.renbedor.android.tablestructures.TimSoItemsTable",
            "com.renbedor.android.tablestructures.TopUpOrderItemsTempTable",
            "com.renbedor.android.tablestructures.ToWarehousesTable",
            "com.renbedor.android.tablestructures.TIMProductBufferStocksTable",
            "com.renbedor.android.tablestructures.TIMGeneralLogisticsTable",
            "com.renbedor.android.tablestructures.TIMInfoFilterTempTable",
            "com.renbedor.android.tablestructures.TIMItemsTempTable",
            "com.renbedor.android.tablestructures.SuggestedOrderImageTable"
        )
    }

    /**
     * Force a fresh discovery of table classes
     */
    fun forceRediscovery(context: Context): List<String> {
        // Clearing first means getTableClassNames finds no cached list and always runs discovery.
        clearCache()
        // Runs ensureFreshCache and then discovery, and returns the sorted, de-duplicated list
        // that is now cached.
        return getTableClassNames(context)
    }
    
    /**
     * Manually add a table class to the cache (for testing purposes)
     */
    fun addTableClassForTesting(className: String) {
        // This is logged even when the cache is null and nothing gets added.
        Log.d(TAG, "Manually adding table class for testing: $className")
        // Does nothing when no discovery has run yet or the cache was just cleared, because the
        // block runs only on a non-null list.
        cachedTableClasses?.let { current ->
            val updated = current.toMutableList()
            // An exact string match stops duplicates, so adding a name twice leaves the list
            // unchanged.
            if (!updated.contains(className)) {
                updated.add(className)
                // Sorting again keeps the cache in the same sorted order that discoverTableClasses
                // produces.
                cachedTableClasses = updated.sorted()
                // This line is reached only when the name was new to the cached list.
                Log.d(TAG, "Added $className to cached table classes")
            }
        }
    }
}
