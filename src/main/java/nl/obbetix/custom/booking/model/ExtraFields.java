package nl.obbetix.custom.booking.model;

/**
 * Eight strings in fixed order. The fields are package-private, so classes in this package can
 * bypass the accessors.
 */
public final class ExtraFields {
    String first,
            second,
            third,
            fourth,
            fifth,
            sixth,
            seventh,
            eighth;

    /**
     * Every field starts as "", so getters return "" rather than null until a setter stores null.
     * TranslationRecord's no-arg constructor leaves its fields null.
     */
    public ExtraFields() {
        first = "";
        second = "";
        third = "";
        fourth = "";
        fifth = "";
        sixth = "";
        seventh = "";
        eighth = "";
    }

    public final String getFirst() {
        return first;
    }

    /**
     * The setters accept null without checking, and a stored null is returned as is.
     */
    public final void setFirst(String first) {
        this.first = first;
    }

    public final String getSecond() {
        return second;
    }

    public final void setSecond(String second) {
        this.second = second;
    }

    public final String getThird() {
        return third;
    }

    public final void setThird(String third) {
        this.third = third;
    }

    public final String getFourth() {
        return fourth;
    }

    public final void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public final String getFifth() {
        return fifth;
    }

    public final void setFifth(String fifth) {
        this.fifth = fifth;
    }

    public final String getSixth() {
        return sixth;
    }

    public final void setSixth(String sixth) {
        this.sixth = sixth;
    }

    public final String getSeventh() {
        return seventh;
    }

    public final void setSeventh(String seventh) {
        this.seventh = seventh;
    }

    public final String getEighth() {
        return eighth;
    }

    public final void setEighth(String eighth) {
        this.eighth = eighth;
    }
}
