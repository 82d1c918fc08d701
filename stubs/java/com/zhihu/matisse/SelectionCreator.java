// Stand-in for Matisse (not served by the Maven registry): the request builder. Options that only shape
// Matisse's own grid (counting, capture, thumbnails, engine, original size) are accepted and checked but
// have no effect on the system picker.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {

    private static Context sLastContext;
    private static List<Filter> sLastFilters = new ArrayList<>();
    private static int sLastMax = Integer.MAX_VALUE;

    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private final List<Filter> filters = new ArrayList<>();
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("filter cannot be null");
        }
        filters.add(filter);
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    /** Opens the system picker for the chosen types; the answer comes to onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        // Real Matisse starts its own picker activity with a media grid, but this stub sends an
        // ACTION_GET_CONTENT request to the system picker instead.
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        List<String> types = new ArrayList<>();
        if (mimeTypes != null) {
            for (MimeType type : mimeTypes) {
                types.add(type.getMimeTypeName());
            }
        }
        if (types.size() == 1) {
            intent.setType(types.get(0));
        } else {
            intent.setType(commonPrefix(types));
            if (!types.isEmpty()) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
            }
        }
        // EXTRA_ALLOW_MULTIPLE lets the system picker return any number of items. The
        // maxSelectable cap is only applied afterwards by applyLastRequest, whereas Matisse's grid
        // stops the user at the cap while picking.
        if (maxSelectable > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        sLastContext = activity.getApplicationContext();
        sLastFilters = new ArrayList<>(filters);
        sLastMax = maxSelectable;
        Fragment fragment = matisse.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    // "image/*" when all types are images, "video/*" when all are videos, "*/*" otherwise.
    private static String commonPrefix(List<String> types) {
        String prefix = null;
        for (String type : types) {
            String p = type.substring(0, type.indexOf('/'));
            if (prefix == null) {
                prefix = p;
            } else if (!prefix.equals(p)) {
                return "*/*";
            }
        }
        return prefix == null ? "*/*" : prefix + "/*";
    }

    /**
     * Drops the Uris a filter of the last request rejects, showing each rejection's message, and keeps at
     * most that request's maxSelectable (the system picker can't limit the count itself).
     */
    static List<Uri> applyLastRequest(List<Uri> uris) {
        List<Uri> kept = new ArrayList<>();
        for (Uri uri : uris) {
            // Uris past the cap are dropped silently, with no message, while Matisse refuses the
            // extra pick in its grid with a notice.
            if (kept.size() >= sLastMax) {
                break;
            }
            // Filters run here on the returned Uris after the picker has closed, not as each item
            // is tapped as in Matisse, so a refused item just vanishes from the result after its
            // toast.
            if (sLastFilters.isEmpty() || sLastContext == null) {
                kept.add(uri);
                continue;
            }
            Item item = describe(sLastContext, uri);
            IncapableCause cause = null;
            for (Filter filter : sLastFilters) {
                if (filter.appliesTo(item)) {
                    cause = filter.filter(sLastContext, item);
                    if (cause != null) {
                        break;
                    }
                }
            }
            if (cause == null) {
                kept.add(uri);
            } else if (cause.getMessage() != null) {
                Toast.makeText(sLastContext, cause.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return kept;
    }

    private static Item describe(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String mimeType = null;
        long size = 0;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            size = new File(uri.getPath()).length();
        } else {
            try {
                mimeType = resolver.getType(uri);
            } catch (RuntimeException ignored) {
            }
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    size = cursor.getLong(0);
                }
            } catch (RuntimeException ignored) {
            }
        }
        return new Item(uri, mimeType, size);
    }
}
