// Stand-in for Alibaba's ARouter: in place of the route tables it finds by scanning dex files, init reads the app's string array "arouter_routes" ("path=class"); inject fills each @Autowired(name) field with the provider of that path.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.res.Resources;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class ARouter {

    private static ARouter instance;
    private final Application application;
    private final Map<String, String> routes = new HashMap<>();
    private final Map<String, IProvider> providers = new HashMap<>();

    private ARouter(Application application) {
        this.application = application;
        Resources resources = application.getResources();
        int id = resources.getIdentifier("arouter_routes", "array", application.getPackageName());
        if (id != 0) {
            for (String route : resources.getStringArray(id)) {
                int split = route.indexOf('=');
                routes.put(route.substring(0, split).trim(), route.substring(split + 1).trim());
            }
        }
    }

    public static synchronized void init(Application application) {
        // Each call builds a new router and drops the providers already made, while ARouter's init
        // does its set-up only once.
        instance = new ARouter(application);
    }

    public static synchronized ARouter getInstance() {
        if (instance == null) {
            // Throws IllegalStateException, while ARouter throws its own InitException with this
            // message.
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return instance;
    }

    /**
     * A field whose path has no route stays null.
     */
    public void inject(Object thiz) {
        for (Class<?> type = thiz.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                Autowired autowired = field.getAnnotation(Autowired.class);
                if (autowired == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(thiz, provider(autowired.name()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * One provider per path, made and given the application on first use.
     */
    private synchronized IProvider provider(String path) {
        IProvider provider = providers.get(path);
        if (provider == null && routes.containsKey(path)) {
            try {
                provider = (IProvider) Class.forName(routes.get(path)).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no provider for " + path, e);
            }
            provider.init(application);
            providers.put(path, provider);
        }
        return provider;
    }
}
