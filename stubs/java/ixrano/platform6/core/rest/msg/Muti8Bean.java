/*
 * Stand-in for the platform core library's REST argument bean: eight values, sent as dto1 to dto8.
 */
package ixrano.platform6.core.rest.msg;

public class Muti8Bean<T1, T2, T3, T4, T5, T6, T7, T8> extends Muti6Bean<T1, T2, T3, T4, T5, T6> {

    private T7 dto7;
    private T8 dto8;

    public Muti8Bean(T1 dto1, T2 dto2, T3 dto3, T4 dto4, T5 dto5, T6 dto6, T7 dto7, T8 dto8) {
        super(dto1, dto2, dto3, dto4, dto5, dto6);
        this.dto7 = dto7;
        this.dto8 = dto8;
    }

    public T7 getDto7() {
        return dto7;
    }

    public T8 getDto8() {
        return dto8;
    }
}
