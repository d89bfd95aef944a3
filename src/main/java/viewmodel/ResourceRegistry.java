/*
 * Wraps a list whose element type depends on the method used: keyframes, trim data, transcoder
 * entries, encoder entries or app entries. Each method casts elements to the type it needs, so a
 * registry only works with the methods that match its contents. The find methods are synchronized
 * on the registry.
 */
package viewmodel;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import app.anim.Keyframe;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import transcode.TranscoderEntry;

import apps.AppEntry;

import transform.TransformData;

import encoding.EncoderEntry;

import content.ComposedContent;
import content.Content;
import content.SimpleContent;

import source.ResourceSource;

import trim.TrimPathUtils;

import com.bumptech.glide.load.Encoder;

public final class ResourceRegistry implements ResourceSource {

    public final List items;


    public ResourceRegistry(ArrayList items) {
        this.items = items;
    }

    /**
     * Kind 1 gives a CopyOnWriteArrayList, and every other kind gives an ArrayList.
     */
    public ResourceRegistry(int kind) {
        switch (kind) {


            case 2 -> {
                items = new ArrayList();
            }


            case 4 -> {
                items = new ArrayList();
            }


            case 5 -> {
                items = new ArrayList();
            }


            case 6 -> {
                items = new ArrayList();
            }

            case 7 -> {
                items = new ArrayList();
            }


            case 8 -> {
                items = new ArrayList();
            }
            case 1 -> {
                items = new CopyOnWriteArrayList();
            }

            default -> {
                items = new ArrayList();
            }
        }
    }

    /**
     * An empty list returns normally. Otherwise the first element is passed to OutlineHelpers.k and then
     * `throw null` raises NullPointerException.
     */
    public static void closeFirst(List list) {
        Iterator it = list.iterator();
        if (it.hasNext()) {
            util.OutlineHelpers.k(it.next());
            throw null;
        }
    }


    @Override
    public final Content createContent() {

        // Needs at least one item, since element 0 is read without a size check. A static first
        // keyframe selects ComposedContent of kind 1, and otherwise SimpleContent is used.
        if (((Keyframe) items.get(0)).isStatic()) {
            return new ComposedContent(1, items);
        }
        return new SimpleContent(items);
    }

    @Override
    public final List getItems() {
        return items;
    }

    @Override
    public final boolean isSingleComponent() {

        // The size test comes first, so an empty list returns false without reading element 0.
        return items.size() == 1 && ((Keyframe) items.get(0)).isStatic();
    }

    public final void applyTrims(Path path) {
        // Walks from the last entry to the first and skips null or hidden ones. Start and end are
        // divided by 100 and offset by 360, so 25, 75 and 90 become 0.25, 0.75 and 0.25.
        for (int size = items.size() - 1; size >= 0; size--) {
            TransformData data = (TransformData) items.get(size);
            if (data != null && !data.hidden) {
                TrimPathUtils.applyTrim(path, data.start.getFloatValue() / 100.0f, data.end.getFloatValue() / 100.0f, data.offset.getFloatValue() / 360.0f);
            }
        }
    }

    public final synchronized ResourceTranscoder findTranscoder(Class cls, Class cls2) {
        boolean matches;
        // When the source type already fits the target, UnitTranscoder is returned before any
        // entry is checked.
        if (cls2.isAssignableFrom(cls)) {
            return UnitTranscoder.INSTANCE;
        }
        Iterator it = items.iterator();
        while (it.hasNext()) {
            TranscoderEntry entry = (TranscoderEntry) it.next();
            // Entries are tried in list order, and the first one that accepts cls and outputs a
            // cls2 type wins. If none matches, an IllegalArgumentException is thrown.
            if (entry.fromClass.isAssignableFrom(cls)) {
                matches = cls2.isAssignableFrom(entry.toClass);
            } else {
                matches = false;
            }
            if (matches) {
                return entry.transcoder;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + cls + " to " + cls2);
    }

    public final synchronized Encoder findEncoder(Class cls) {
        int size = items.size();

        for (int i = 0; i < size; i++) {
            EncoderEntry entry = (EncoderEntry) items.get(i);
            // The first entry whose dataClass is a supertype of cls wins, so an earlier broad
            // entry takes precedence. A null result means no entry fits.
            if (entry.dataClass.isAssignableFrom(cls)) {
                return entry.encoder;
            }
        }
        return null;
    }

    public final synchronized ArrayList findTranscoders(Class cls, Class cls2) {
        ArrayList arrayList;
        boolean matches;
        arrayList = new ArrayList();
        if (cls2.isAssignableFrom(cls)) {
            arrayList.add(cls2);
            return arrayList;
        } else {
            for (TranscoderEntry entry : (List<TranscoderEntry>) items) {
                if (entry.fromClass.isAssignableFrom(cls)) {
                    matches = cls2.isAssignableFrom(entry.toClass);
                } else {
                    matches = false;
                }
                // contains keeps each output class only once. The list follows entry order and is
                // empty when no entry matches.
                if (matches && !arrayList.contains(entry.toClass)) {
                    arrayList.add(entry.toClass);
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns the last item of the list, or null when the list is empty.
     */
    public final AppEntry lastItem() {
        if (items.isEmpty()) {
            return null;
        }
        return (AppEntry) items.get(items.size() - 1);
    }
}
