package net.syvodor.snap.entity;

/**
 * A stored document: its id (the name of its folder) and its file name.
 */
public class Document {
    private final String id;
    private final String name;

    public Document(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
