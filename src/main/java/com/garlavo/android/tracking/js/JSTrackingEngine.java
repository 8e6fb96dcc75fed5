/*
 * Runs tracking scripts in an embedded Rhino JavaScript runtime and loads them as CommonJS
 * modules. JSModuleSourceProvider turns a module id into source text. It prefers strings
 * registered through provideModule and otherwise reads the app's assets. The engine wraps that
 * provider in a soft-reference cache and a require function bound to one global scope. require
 * returns the module's exports wrapped in JSTrackingModule, which calls back into the engine's
 * Rhino context. One process-wide engine is kept in a static field; getInstance builds it lazily
 * and createInstance replaces it.
 */
package com.garlavo.android.tracking.js;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.commonjs.module.Require;
import org.mozilla.javascript.commonjs.module.RequireBuilder;
import org.mozilla.javascript.commonjs.module.provider.ModuleSource;
import org.mozilla.javascript.commonjs.module.provider.ModuleSourceProvider;
import org.mozilla.javascript.commonjs.module.provider.SoftCachingModuleScriptProvider;

public class JSTrackingEngine
{

    /**
     * Serves module sources to require; a registered string shadows an asset file with the same
     * normalised id.
     */
    public static class JSModuleSourceProvider implements ModuleSourceProvider
    {
        private final AssetManager assets;

        /**
         * In-memory overrides keyed by normalised id, which never has a leading slash and always
         * ends in .js.
         */
        private final Map<String, String> modules = new HashMap<>();

        public JSModuleSourceProvider(AssetManager assetManager)
        {
            this.assets = assetManager;
        }

        public JSModuleSourceProvider(android.content.Context context)
        {
            this(context.getApplicationContext().getAssets());
        }

        /**
         * Handles ids given as strings: a bare id such as "oa" becomes "oa.js" and is then opened
         * from the overrides or the assets.
         */
        @Override
        public ModuleSource loadSource(String moduleIdentifier, Scriptable paths, Object validator) throws IOException, URISyntaxException
        {
            // A source handed out by this provider carries the AssetValidator, so it is still current
            if (!isNotValidator(validator))
            {
                return NOT_MODIFIED;
            }

            String id = moduleIdentifier;
            if (!id.endsWith(".js"))
            {
                id += ".js";
            }
            return new ModuleSource(openSource(id), null, new URI(id), null, AssetValidator.getInstance());
        }

        /**
         * The URI variant uses only the path. When the path lacks .js, the module URI is rebuilt
         * from the path alone, so a path of lib/x becomes lib/x.js.
         */
        @Override
        public ModuleSource loadSource(URI moduleId, URI baseUri, Object validator) throws IOException, URISyntaxException
        {
            // A cached source from this provider is reported as unchanged. So a later
            // provideModule call for that id takes effect only once the soft cache drops the
            // script and it is reloaded.
            if (!isNotValidator(validator))
            {
                return NOT_MODIFIED;
            }

            URI moduleUri = moduleId;
            String path = moduleId.getPath();
            if (!path.endsWith(".js"))
            {
                path += ".js";
                moduleUri = new URI(path);
            }
            return new ModuleSource(openSource(path), null, moduleUri, baseUri, AssetValidator.getInstance());
        }

        /**
         * Registers or clears an override. The id is trimmed, loses one leading slash and gains
         * .js, so " /oa " maps to "oa.js". A null or blank id is ignored.
         */
        public void provideModule(String id, String source)
        {
            if (id == null)
            {
                return;
            }

            id = id.trim();
            if (id.length() == 0)
            {
                return;
            }

            if (id.startsWith("/"))
            {
                id = id.substring(1);
            }

            if (!id.endsWith(".js"))
            {
                id += ".js";
            }

            // A null or whitespace-only source removes the override, so the id falls back to the
            // asset file. A stored source is trimmed.
            if (source != null)
            {
                source = source.trim();
                if (source.length() > 0)
                {
                    modules.put(id, source);
                    return;
                }
            }

            modules.remove(id);
        }

        /**
         * The leading slash is removed so that URI paths such as /oa.js match override keys and
         * open as asset-relative paths. assets.open throws an IOException when no such asset
         * exists.
         */
        private Reader openSource(String id) throws IOException
        {
            if (id.startsWith("/"))
            {
                id = id.substring(1);
            }

            String source = modules.get(id);
            if (source != null)
            {
                return new StringReader(source);
            }
            else
            {
                return new InputStreamReader(assets.open(id));
            }
        }

        private static boolean isNotValidator(Object validator)
        {
            return !(validator instanceof AssetValidator);
        }

        /**
         * A single shared marker attached to every source this provider returns. Its presence as
         * the validator is the whole freshness test.
         */
        private static class AssetValidator
        {
            private static final AssetValidator INSTANCE = new AssetValidator();

            static AssetValidator getInstance()
            {
                return INSTANCE;
            }
        }
    }

    private static JSTrackingEngine instance;

    /**
     * Builds a new engine and replaces the shared one. Earlier holders keep the old engine and its
     * module cache.
     */
    public static synchronized JSTrackingEngine createInstance(android.content.Context context)
    {
        return instance = new JSTrackingEngine(new JSModuleSourceProvider(context));
    }

    /**
     * Creates the shared engine on the first call; the context argument is used only then.
     */
    public static synchronized JSTrackingEngine getInstance(android.content.Context context)
    {
        if (instance == null)
        {
            createInstance(context);
        }
        return instance;
    }

    private final ScriptableObject scope;

    private final Context rhino;

    private final Require moduleRequire;

    private final JSModuleSourceProvider sourceProvider;

    private boolean strict;

    public JSTrackingEngine(JSModuleSourceProvider moduleSourceProvider)
    {
        // Context.enter binds the Rhino context to the calling thread. Optimisation level -1
        // selects the interpreter, because Android cannot load the JVM bytecode Rhino would
        // otherwise generate. The standard objects form the global scope that every module shares.
        rhino = Context.enter();
        rhino.setOptimizationLevel(-1);
        scope = rhino.initStandardObjects();

        sourceProvider = moduleSourceProvider;

        // Require is created once, so every require call shares its exports cache: the same id
        // gives back the same exports object after its first load.
        moduleRequire = new RequireBuilder()
                .setSandboxed(false)
                .setModuleScriptProvider(new SoftCachingModuleScriptProvider(moduleSourceProvider))
                .createRequire(rhino, scope);
    }

    public void setStrict(boolean strict)
    {
        this.strict = strict;
    }

    public boolean isStrict()
    {
        return strict;
    }

    public Context getRhino()
    {
        return rhino;
    }

    /**
     * Calls the JS require function with the id and wraps the exports. Rhino script errors are
     * rethrown as JSTrackingException, and the wrapper's own checks can throw one too.
     */
    public JSTrackingModule require(String id) throws JSTrackingException
    {
        try
        {
            return new JSTrackingModule(this, moduleRequire.call(rhino, scope, null, new Object[] { id }));
        }
        catch (RhinoException e)
        {
            throw new JSTrackingException(e);
        }
    }

    public void provideModule(String id, String source)
    {
        sourceProvider.provideModule(id, source);
    }
}
