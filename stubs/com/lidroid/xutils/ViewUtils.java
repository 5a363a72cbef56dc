// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Annotation injection by reflection: @ContentView sets the layout (through the target's
 * setContentView(int)), @ViewInject fields get the views of their ids, @OnClick / @OnItemClick
 * methods become the listeners of their views. The target's class and its superclasses up to the
 * framework classes are read; a subclass's annotation wins over its superclass's for the same id.
 */
public class ViewUtils {

	private static final String TAG = "ViewUtils";

	private ViewUtils() {
	}

	/** Looks views up in an activity or under a root view. */
	private static final class Finder {
		final Activity activity;
		final View root;

		Finder(Activity activity, View root) {
			this.activity = activity;
			this.root = root;
		}

		View find(int id) {
			if (activity != null) {
				return activity.findViewById(id);
			}
			return root == null ? null : root.findViewById(id);
		}
	}

	public static void inject(View view) {
		injectObject(view, new Finder(null, view));
	}

	public static void inject(Activity activity) {
		injectObject(activity, new Finder(activity, null));
	}

	public static void inject(Object handler, View view) {
		injectObject(handler, new Finder(null, view));
	}

	public static void inject(Object handler, Activity activity) {
		injectObject(handler, new Finder(activity, null));
	}

	/** The target's class first, then its superclasses, stopping at android / java classes. */
	private static List<Class<?>> hierarchy(Class<?> type) {
		List<Class<?>> list = new ArrayList<Class<?>>();
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			String n = c.getName();
			if (n.startsWith("android.") || n.startsWith("java.") || n.startsWith("javax.")) {
				break;
			}
			list.add(c);
		}
		return list;
	}

	private static void injectObject(final Object handler, Finder finder) {
		List<Class<?>> types = hierarchy(handler.getClass());

		for (Class<?> c : types) {
			ContentView contentView = c.getAnnotation(ContentView.class);
			if (contentView != null) {
				try {
					Method m = handler.getClass().getMethod("setContentView", int.class);
					m.invoke(handler, contentView.value());
				} catch (InvocationTargetException e) {
					throw rethrow(e.getCause());
				} catch (Exception e) {
					Log.e(TAG, "setContentView failed for " + c.getName(), e);
				}
				break;
			}
		}

		// superclasses first, so the subclass's own fields and listeners are applied last
		for (int i = types.size() - 1; i >= 0; i--) {
			Class<?> c = types.get(i);
			for (Field field : c.getDeclaredFields()) {
				ViewInject vi = field.getAnnotation(ViewInject.class);
				if (vi == null) {
					continue;
				}
				View view = finder.find(vi.value());
				if (view == null) {
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(Modifier.isStatic(field.getModifiers()) ? null : handler, view);
				} catch (Exception e) {
					Log.e(TAG, "cannot inject " + c.getName() + "." + field.getName(), e);
				}
			}
			for (final Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
				if (onClick == null && onItemClick == null) {
					continue;
				}
				method.setAccessible(true);
				if (onClick != null) {
					for (int id : onClick.value()) {
						View view = finder.find(id);
						if (view == null) {
							continue;
						}
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								call(handler, method, v);
							}
						});
					}
				}
				if (onItemClick != null) {
					for (int id : onItemClick.value()) {
						View view = finder.find(id);
						if (!(view instanceof AdapterView)) {
							continue;
						}
						((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
								call(handler, method, parent, v, position, rowId);
							}
						});
					}
				}
			}
		}
	}

	/** Calls the annotated method with the listener's arguments (or none if it takes none). */
	private static void call(Object handler, Method method, Object... args) {
		try {
			if (method.getParameterTypes().length == 0) {
				method.invoke(handler);
			} else {
				method.invoke(handler, args);
			}
		} catch (InvocationTargetException e) {
			throw rethrow(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static RuntimeException rethrow(Throwable t) {
		if (t instanceof RuntimeException) {
			return (RuntimeException) t;
		}
		if (t instanceof Error) {
			throw (Error) t;
		}
		return new RuntimeException(t);
	}
}
