package core;

public interface LazyValue {
    Object getValue();
}
