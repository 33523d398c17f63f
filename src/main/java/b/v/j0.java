package b.v;

/**
 * The app's static helpers, under the name that the screens call them by.
 */
public class j0 {

    // ---- shell: ads, preferences, rating dialog, system pages, files ----



    // ---- collage layouts and photo-book frames ----

    /** The default grid for count photos: the square tab's first layout, with slots cells. */
    public static app.frame.model.FrameItem I(android.content.Context context, int count, int slots) {
        String path = "collage/square/" + count + "/square_0.xml";
        try {
            return new app.frame.model.FrameItem(path, slots, E0(context, path));
        } catch (java.io.IOException | org.xmlpull.v1.XmlPullParserException e) {
            throw new IllegalStateException(path, e);
        }
    }

    /** The square tab's layouts for count photos: collage/square/<count>/square_<i>.xml. */
    public static java.util.List<app.frame.model.FrameItem> M(android.content.Context context, int count) {
        java.util.List<app.frame.model.FrameItem> items = new java.util.ArrayList<>();
        for (int i = 0; ; i++) {
            String path = "collage/square/" + count + "/square_" + i + ".xml";
            try {
                items.add(new app.frame.model.FrameItem(path, count, E0(context, path)));
            } catch (java.io.IOException | org.xmlpull.v1.XmlPullParserException e) {
                return items;
            }
        }
    }

    /**
     * Parses a layout asset: {@code <layout width=".." height="..">} holding one
     * {@code <path d=".."/>} per cell, in PathBuilder's path syntax.
     */
    public static app.collage.core.template.shape.ShapeDefinition E0(android.content.Context context, String path)
            throws java.io.IOException, org.xmlpull.v1.XmlPullParserException {
        try (java.io.InputStream in = context.getAssets().open(path)) {
            org.xmlpull.v1.XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            app.collage.core.template.shape.ShapeDefinition shape = null;
            for (int event = parser.getEventType(); event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != org.xmlpull.v1.XmlPullParser.START_TAG) {
                    continue;
                }
                if (parser.getName().equals("layout")) {
                    shape = new app.collage.core.template.shape.ShapeDefinition(Float.parseFloat(parser.getAttributeValue(null, "width")),
                            Float.parseFloat(parser.getAttributeValue(null, "height")));
                } else if (parser.getName().equals("path")) {
                    shape.addPath(parser.getAttributeValue(null, "d"));
                }
            }
            return shape;
        }
    }

    /** Frame index of photo-book list kind (see N); count is the photos each of its frames holds. */
    public static app.frame.model.FrameItem H(android.content.Context context, int kind, int count, int index) {
        return N(context, kind).get(index);
    }

    /**
     * A photo-book list: kind 2 frames, 1 covers, 3 magazine pages. Frame i of the list is the image
     * frames/<list>/<i>.png, its transparent windows given by the layout frames/<list>/<i>.xml.
     */
    public static java.util.List<app.frame.model.FrameItem> N(android.content.Context context, int kind) {
        String dir = "frames/" + (kind == 2 ? "frame" : kind == 1 ? "covers" : "magazine") + "/";
        java.util.List<app.frame.model.FrameItem> frames = new java.util.ArrayList<>();
        for (int i = 0; ; i++) {
            try {
                app.collage.core.template.shape.ShapeDefinition layout = E0(context, dir + i + ".xml");
                frames.add(new app.frame.model.FrameItem(i, dir + i, dir + i + ".png", dir + i + ".png", layout.pathCount, layout, null, false, true, false, 200));
            } catch (java.io.IOException | org.xmlpull.v1.XmlPullParserException e) {
                return frames;
            }
        }
    }



}
