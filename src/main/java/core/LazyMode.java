package core;

public enum LazyMode {
    SYNCHRONIZED, PUBLICATION, NONE
}
