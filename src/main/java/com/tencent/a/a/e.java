/*
 * Forwards both callbacks to the d instance looked up from owner.a.c(), passing -1 or owner.a.
 */
package com.tencent.a.a;

final class e implements u {
   final x a;

   e(x owner) {
      this.a = owner;
   }

   @Override
   public final void a() {
      d.a(this.a.a.c()).a(-1);
   }

   @Override
   public final void b() {
      d.a(this.a.a.c()).b(this.a.a, null);
   }
}
