package cn.albevex.vaccine;

public final class R {
}
