package com.evdavia.mwl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;

import com.evdavia.mwl.animation.Animation;
import com.evdavia.mwl.animation.AnimationTransaction;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Conecta una vista Android con su contraparte nativa. Maneja el
 * layout, las animaciones, los eventos touch y el dibujado del layer
 * de la vista.
 *
 * @param <T> Tipo de la vista Android asociada.
 */
public class ViewProxy <T extends android.view.ViewGroup & ViewAbstract> implements Animation.OnAnimationListener
{
	/** Paint compartido para dibujar layers con un Bitmap escalado.
	 * Usa filtrado de bitmap para suavizar el escalado. */
	private static final android.graphics.Paint mScaleBitmapPaint = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG | android.graphics.Paint.DITHER_FLAG);

	/** Paint compartido para dibujar layers sin escalado. */
	private static final android.graphics.Paint mNonScaleBitmapPaint = new android.graphics.Paint(android.graphics.Paint.DITHER_FLAG);

	/** La vista demora el touch down. */
	private final static int FLAG_DELAYED_TOUCH = 0x01;
	
	/** La vista requiere un recalculo del layout. */
	private final static int FLAG_LAYOUT_CHANGED = 0x02;
	
	/** Indica que un touch down fue demorado. */
	private final static int FLAG_TOUCH_POSTPONED = 0x10000;
	
	/**
	 * Puntero al ViewGroup del lado de C++.
	 */
	public long _nativePtr = 0;
	
	/**
	 * Referencia a la vista derivada de Java.
	 * La tipificacion de este elemento puede ser una derivada de
	 * ViewAbstract, lo que hara que se tenga acceso a ciertas API
	 * para interactuar con esta instancia.
	 */
	public T mView = null;

	/** Flags internos de esta vista. */
	private int mFlags = 0x00;

	/** Frame de la vista en el layout de su parent. */
	public int mLayoutX = 0;
	/** Frame superior en el layout de su parent. */
	public int mLayoutY = 0;
	/** Ancho del frame en el layout de su parent. */
	public int mLayoutWidth = 0;
	/** Alto del frame en el layout de su parent. */
	public int mLayoutHeight = 0;
	/** Flags para el layout del frame en su parent. Por defecto
	 * el ancho y el alto son relativos al tamaño del parent. */
	public int mLayoutFlags = LayoutFlags.FLEXIBLE_WIDTH | LayoutFlags.FLEXIBLE_HEIGHT;

	/** Frame de la vista en su parent. */
	public int mFrameX = 0;
	/** Frame superior de la vista en su parent. */
	public int mFrameY = 0;
	/** Superficie limitante de la vista. */
	public Rect mBounds = new Rect(0, 0, 240, 320);
	
	private int mParentWidth = 240;
	private int mParentHeight = 320;
	
	/** Rectangulo para calculos temporales, es decir, no almacena
	 * informacion entre la actualizacion de ticks. */
	public Rect mTmpRect = new Rect(0, 0, 0, 0);
	
	/** Runnable que dispara el touch down demorado. */
	private Runnable mTouchHandler = null;
	
	/** Identifica si este view recibe o no los eventos touch */
	private boolean mUserInteractionEnabled = true;
	
	/**************************************************************
	 * Propiedades de layer */
	 
	/** Referencia al layer, si es nulo la vista no se dibuja. */
	private ViewLayer _layer = null;
	/** Puede que con Invalidate se tengan que dibujar todos los
	 * contenidos, y el Bitmap se recalcule. */
	private boolean _redrawLayer = true;
	/** Valor que indica como se dibuja el layer en los bounds de la
	 * vista. Con 0 se escala para llenar la vista. */ 
	private int _contentMode = ViewContentMode.SCALE_TO_FILL;
	
	/** Almacena si la vista es opaca o no. */
	public boolean _opaque = true;
	
	/** Realiza el clipping de todas las vistas hijas al bounds
	 * de esta vista. Se habilita en casos de contenido extenso
	 * dentro de una vista, que tiene que hacer scroll. */
	public boolean mClipsChildrenToBounds = false;
	
	/** Almacena el color de fondo. */
	private int mPaintColor = Color.TRANSPARENT;
	
	/**************************************************************
	 * Propiedades de dibujado */
	 
	/**
	 * Paint que se reutiliza para dibujar el contenido del layer.
	 */
	private Paint mDrawingPaint = null;
	
	/**
	 * Path que se reutiliza para dibujar el contenido del layer.
	 */
	private Path mDrawingPath = null;

	/**
	 * Mascara con los tipos de las animaciones activas.
	 * Nota: Tiene que ser actualizada manualmente cuando cambien las animaciones.
	 * @see #mAnimations
	 */
	protected int mActiveAnimationTypes = 0;
	
	/** Lista de animaciones activas. */
	private ArrayList<Animation> mAnimations = new ArrayList<Animation>();
	
	/** Indica si la vista esta o no acoplada a la ventana
	 * actual. Si no lo esta, las animaciones no se ejecutan.
	 */
	public boolean _attachedToWindow = false;
	
	public ViewProxy(T view, boolean delayedTouch, long nativePtr) 
	{
		mView = view;
		_nativePtr = nativePtr;

		if (delayedTouch) {
			mFlags |= FLAG_DELAYED_TOUCH;
		}

		mPaint = new Paint();
		mPaint.setColor(Color.BLACK);
	}

	/**
	 * Destruye el layer, para evitar copia de nodos y permitir
	 * destruir los bitmaps mas facilmente.
	 */
	public void onNativeObjectDestroyed() 
	{
    	// Animations and the pending touch are cancelled before mView and _nativePtr are cleared,
    	// because both paths still use them.
    	cancelAnimations();
        cancelDelayedTouchEvent();
		if (_layer != null) {
			_layer.recycle();
			_layer = null;
		}
		
		// mTmpRect is set to null, and draw checks it to detect a released view.
		mPaint = null;
		mBounds = null;
		mTmpRect = null;
		_nativePtr = 0;
		mView = null;
	}

	/**
	 * Agrega una subvista a esta vista.
	 */
	public void addView(ViewProxy<?> view, int atIndex) 
	{
		Log.w("View", "View cannot have children.");
	}

	/**
	 * Reordena una subvista previamente agregada.
	 */
	public final void readdView(ViewProxy<?> view, int atIndex) 
	{
		((ViewAbstract)mView).readdView(view, atIndex);
	}

	/**
	 * Remueve una subvista de esta vista.
	 */
	public void removeView(ViewProxy<?> viewProxy) 
	{
		Log.w("View", "View doesn't have children.");
	}

	/**
	 * Envía la vista al frente dentro de su padre, y a la vez
	 * invalida la vista.
	 */
	public final void bringToFront() 
	{
		mView.bringToFront();
		mView.invalidate();
	}
	
	public final void setDrawingCacheEnabled(boolean enable)
	{
		mView.setDrawingCacheEnabled(enable);
	}
	
	
	public final int getSuggestedMinimumHeight() 
	{
		return ((ViewAbstract)mView).getMinimumHeight();
	}

	/**
	 * Indica si la vista se esta aplicando para ser visible o
	 * no. Es decir, supongamos que estoy ocultando la vista,
	 * quiere decir en realidad que la vista tiene la propiedad
	 * Visibility de View compatible con Android en Invisible.
	 * @return Valor de visibilidad a aplicar o que ya se aplico
	 * para la vista.
	 */
	public final boolean isVisible() 
	{	
		// While a visibility animation is active, it reports the target visibility rather than the
		// current one.
		if ((mActiveAnimationTypes & Animation.TYPE_VISIBILITY) != 0) {
			VisibilityAnimation animation = (VisibilityAnimation)getAnimation(Animation.TYPE_VISIBILITY);
			if (animation != null) {	
				return animation.mMakesVisible;
			} 
		}

		return mView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Establece el valor de visibilidad en una vista. Si hay una
	 * transaccion de animacion activa, anima el cambio.
	 * @param visible Valor de visibilidad o ausencia.
	 */
	public final void setVisible(boolean visible) 
	{
		// Obtiene la animacion
		VisibilityAnimation animation = (VisibilityAnimation)getAnimation(Animation.TYPE_VISIBILITY);
		// Cancelo la actual, leyendo antes su alpha: cancel() la devuelve al inicio
		float currentAlpha = 0.0f;
		boolean animated = false;
		if (animation != null) {
			currentAlpha = animation.computeAlpha(mView.getDrawingTime());
			animation.cancel();
		}

		// Compruebo si el valor cambio realmente
		// No tengo en cuenta el animation.mMakesVisible
		// para no tener que comprobar ninguna animation
		// eso me da certeza de que esta ya actualizado el valor
		boolean visibilityChanged = visible != (mView.getVisibility() == View.VISIBLE);

		//
		// Puede pasar que no se quiera o se anime o que no tenga caso, generalmente
		// si no cambio el valor para animar la vista, es posible que ya no este mas visible
		// por debajo o arriba en el hierarchy, asi que no se anula la animacion anterior
		// si existe.
		if (_attachedToWindow && ViewAnimationTransaction.mCurrent != null && visibilityChanged)
		{
			AnimationTransaction transaction = AnimationTransaction.mCurrent;

			// Inicializa con el valor opuesto
			float startAlpha = (visible) ? 0.0f : 1.0f;

			// Verifica que continue con el anterior animado
			if (animation != null && transaction.getContinueFromCurrentState()) 
			{
				// Continuing from the current state starts the new fade at the alpha being shown
				// now. Without it the view would jump to 0 or 1.
				startAlpha = currentAlpha;
			} 

			// Crea una nueva animacion
			animation = new VisibilityAnimation(mView, startAlpha, visible);

			// Configuro para el sistema de Animacion custom
			animation.setOnAnimationListener(this);
			transaction.addAnimation(this, animation);
			mAnimations.add(animation);
			mActiveAnimationTypes |= animation.getType();
			animated = true;
		}

		// When hiding with an animation, the view stays VISIBLE so the fade-out can be drawn. Only
		// showing, or a change with no new animation (an earlier one was cancelled above), applies
		// the visibility right away.
		if (visible || !animated) {
			mView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Recupera el top ViewProxy donde comienza otra vista.
	 * @return Devuelve el top ViewProxy, o el mismo ViewProxy si no
	 * hay otro mas arriba.
	 */
	public final ViewProxy<?> getTopViewProxy( ) 
	{
		ViewProxy<?> current = this;
		while (true) {
			ViewProxy<?> parentView = ViewGroup.native_getParentViewProxy(current._nativePtr);
			if (parentView == null) {
				break;
			}

			// Actualiza el current
			current = parentView;
		} 

		return current;
	}

	/**
	 * Devuelve la coordenada X donde se posiciona la vista en
	 * su padre.
	 * @return Coordenada x donde es renderizada esta vista en su padre.
	 */
	public final int getFrameXInParent()
	{
		return mFrameX - mView.getScrollX();
	}

	/**
	 * Devuelve la coordenada Y donde se posiciona la vista en
	 * su padre.
	 * @return Coordenada y donde es renderizada esta vista en su padre.
	 */
	public final int getFrameYInParent()
	{
		return mFrameY - mView.getScrollY();
	}

	public final int getWidth() {
		return mBounds.right;
	}

	public final int getHeight() {
		return mBounds.bottom;
	}

	private static ArrayList<ViewProxy> mRequestLayoutViews = new ArrayList<ViewProxy>();
	private static Runnable mRequestLayoutRunnable = null;

	/**
	 * Si la ventana esta midiendo, un requestLayout dispararia una
	 * cadena de invocaciones que es necesario evitar dentro de un
	 * layout, asi que encola un runnable.
	 */
	private void requestLayoutInternal()
	{
		// While the window is measuring, calling requestLayout here would re-enter the layout
		// pass. Views are instead collected and handled in a single post to the main handler.
		if (Window.mMeasuring) {
			mRequestLayoutViews.add(this);

			// Only one runnable is pending at a time. Later requests just add to the list, which
			// is cleared after it is processed.
			if (mRequestLayoutRunnable == null) 
			{
				mRequestLayoutRunnable = new Runnable() {
					public void run() {
						for (ViewProxy viewProxy : mRequestLayoutViews)
						{
							// A view may have been destroyed between the post and the run. Its
							// mView is then null and it is skipped.
							if (viewProxy.mView != null) {
								viewProxy.mView.requestLayout();
							}
						}
						mRequestLayoutRunnable = null;
						mRequestLayoutViews.clear();
					}
				};
				Native.thread_mainHandler.post(mRequestLayoutRunnable);
			}
		} else {
			// De lo contrario, lo hace de inmediato.
			mView.requestLayout();
		}
	}

	/**
	 * Requiere dentro del core de Android que la vista sea invalidada
	 * y se le notifique que necesita relayout del lado de Java, asi
	 * luego puede relayout de C++ recuperando el layoutSize.
	 * @see #measureFrame(int, int)
	 */
	public final void requestLayout() 
	{
		// The flag prevents queuing repeated requests. It stays set until onMeasure runs the
		// native layout and clears it.
		if ((mFlags & FLAG_LAYOUT_CHANGED) == 0) {
			mFlags |= FLAG_LAYOUT_CHANGED;

			requestLayoutInternal();
		}
	}

	/**
	 * Cambio en el frame de la vista. Internamente
	 * se guarda compatibilidad con Android al requerir
	 * aviso de invalidacion y relayout.
	 * @param left Borde izquierdo del layout.
	 * @param top Borde superior del layout.
	 * @param right Borde derecho del layout.
	 * @param bottom Borde inferior del layout.
	 * @param flags Flags del layout en el parent.
	 */ 
	public final void setLayout(int left, int top, int right, int bottom, int flags) 
	{
		// If nothing changed, this returns early, avoiding a remeasure and an Android layout pass.
		if (left == mLayoutX && top == mLayoutY && right - left == mLayoutWidth && 
				bottom - top == mLayoutHeight && flags == mLayoutFlags) 
		{
			// Nada que hacer
		} else { 
			// Es necesario realizar un recalculo del layout
			// y requerir al lado de Android en Java
			mLayoutX = left;
			mLayoutY = top;
			mLayoutWidth = right - left;
			mLayoutHeight = bottom - top;
			mLayoutFlags = flags;

			// The frame is recomputed against the last known parent size. onMeasure will recompute
			// it if the parent has changed since then.
			measureFrame(mParentWidth, mParentHeight);

			// Requiere un layout
			requestLayoutInternal();
		}
	}

	/**
	 * Calcula el frame de esta vista de acuerdo al tamaño de su padre,
	 * y el frame establecido por el usuario.
	 * @param width Ancho del padre.
	 * @param height Alto del padre.
	 */
	protected final void measureFrame(final int width, final int height) 
	{
		// The parent size is stored so setLayout and layoutIfNeeded can later remeasure without
		// being passed it.
		mParentWidth = width;
		mParentHeight = height;
	
		// Se usa el frame anterior como lugar de 
		// partida para la animación.
		int left = mFrameX;
		int top = mFrameY;
		int boundsWidth = mBounds.right;
		int boundsHeight = mBounds.bottom;

		//
		// Comienza calculando las dimensiones permitidas
		// Este codigo es similar al valor de 
		// #onSizeChanged() en las vistas de Android
		//
		
		mBounds.right = mLayoutWidth;
		// FLEXIBLE_WIDTH makes the width relative: the parent width is added to mLayoutWidth. With
		// parent 240 and mLayoutWidth -20, the width is 220.
		if ((mLayoutFlags & LayoutFlags.FLEXIBLE_WIDTH) == LayoutFlags.FLEXIBLE_WIDTH)
		{
			// Suma el ancho disponible del padre
			mBounds.right += width;
		} 

		mBounds.bottom = mLayoutHeight;
		// FLEXIBLE_HEIGHT does the same for the height. With the default, both axes are relative,
		// so a 0/0 layout fills the parent.
		if ((mLayoutFlags & LayoutFlags.FLEXIBLE_HEIGHT) == LayoutFlags.FLEXIBLE_HEIGHT)
		{
			// Suma el alto disponible del padre
			mBounds.bottom += height;
		} 
		
		//
		// Ahora calcula la ubicacion de la vista
		// Primero horizontal
		//
		
		mFrameX = mLayoutX;
		// The low nibble selects horizontal anchoring. RIGHT_TO_LEFT subtracts the width, KEEP_RIGHT
		// adds the parent width, and KEEP_HCENTERED centers. Centering 220 in 240 gives mFrameX =
		// mLayoutX + 10.
		switch (mLayoutFlags & LayoutFlags.HPOSITION_MASK)
	    {
			case LayoutFlags.RIGHT_TO_LEFT:
				mFrameX -= mBounds.right;
				break;
	
				// Centrado
			case LayoutFlags.KEEP_HCENTERED:
				mFrameX += ((width - mBounds.right) / 2);
				break;
	
			case LayoutFlags.KEEP_RIGHT:
				mFrameX += width;
				break;
	
			default:
				break;
	    
	    }
		
		//
		// Ahora la vertical
		//
		
		mFrameY = mLayoutY;
		// The next nibble selects vertical anchoring with the same scheme. Centering 300 in 320
		// gives mFrameY = mLayoutY + 10.
		switch (mLayoutFlags & LayoutFlags.VPOSITION_MASK)
		{
			case LayoutFlags.BOTTOM_TO_TOP:
				mFrameY -= mBounds.bottom;
				break;
	
				// Centrado
			case LayoutFlags.KEEP_VCENTERED:
				// Integer division rounds toward zero, so an odd leftover or a child larger than
				// its parent can shift the result by one pixel.
				mFrameY += ((height - mBounds.bottom) / 2);
				break;
	
			case LayoutFlags.KEEP_BOTTOM:
				mFrameY += height;
				break;
	
			default:
				break;
		
		}
		 
		// Advierte cuando el frame queda vacio.
		if (mBounds.right <= 0 || mBounds.bottom <= 0) {
			Log.e("ViewProxy", "Empty frame! " + ViewGroup.native_toString(_nativePtr));
		} 

		boolean sizeWasChanged = (boundsWidth != mBounds.right || boundsHeight != mBounds.bottom);
		
		// SCALE_TO_FILL scales the old bitmap to fit, so it can still be drawn. Other modes
		// depend on the real size and must rebuild the bitmap.
		if (_contentMode != ViewContentMode.SCALE_TO_FILL && sizeWasChanged && _layer != null) {
			// Se escala al nuevo tamaño, el bitmap
			// Para evitar copia de canvas, se marca que
			// se deba redibujar.
			_redrawLayer = true;
			mView.invalidate();
		}
		
		// Obtiene la animacion
		FrameAnimation animation = (FrameAnimation)getAnimation(Animation.TYPE_FRAME);
		// Cancelo la actual, leyendo antes su frame: cancel() la devuelve al inicio
		Rect currentFrame = null;
		if (animation != null) {
			currentFrame = new Rect(animation.computeFrame(mView.getDrawingTime()));
			animation.cancel();
		}
		
		
		//
		// Solo se anima si la vista se movio y hay una transaccion
		// de animacion activa.
		//
		if (_attachedToWindow && ViewAnimationTransaction.mCurrent != null && (left != mFrameX || top != mFrameY)) 
		{	
			AnimationTransaction transaction = AnimationTransaction.mCurrent;

			// Inicializa con el frame anterior
			int startLeft = left;
			int startTop = top;
			int startWidth = boundsWidth;
			int startHeight = boundsHeight;
			int endLeft = mFrameX;
			int endTop = mFrameY;
			int endWidth = mBounds.right;
			int endHeight = mBounds.bottom;
			
			// Verifica que continue con el anterior animado
			if (animation != null && transaction.getContinueFromCurrentState()) 
			{	
				// Obtiene el frame actual donde se esta posicionando la vista
				startLeft = currentFrame.left;
				startTop = currentFrame.top;
				startWidth = currentFrame.width();
				startHeight = currentFrame.height();
			} 
			
			// Crea una nueva animacion
			animation = new FrameAnimation(this, startLeft, startTop, startWidth, startHeight,
					endLeft, endTop, endWidth, endHeight);
			
			// Configuro para el sistema de Animacion custom
			animation.setOnAnimationListener(this);
			transaction.addAnimation(this, animation);
			mAnimations.add(animation);
			mActiveAnimationTypes |= animation.getType();
		}
		
		// Si cambio el size, necesito un relayout
		if (sizeWasChanged) {
			mFlags |= FLAG_LAYOUT_CHANGED;
			measureChildFrames(mBounds.right, mBounds.bottom);
		}
	}

	/**
	 * Realiza el cambio de tamaño de sus vistas hijas, si fuese necesario.
	 * Sólo para objetos que heredan y tienen la posibilidad de alojar más de
	 * una vista. Se llama desde #measureFrame solo si cambió el tamaño.
	 * @param boundsWidth Nuevo ancho de la vista.
	 * @param boundsHeight Nuevo alto de a vista.
	 */
	protected void measureChildFrames(int boundsWidth, int boundsHeight) {
	}

	/**
	 * Funcion para que se ejecute en el MeasureSpec realizado
	 * por el sistema Android. Solo sirve para redimencionar sus vistas.
	 * @param parentWidth Ancho del padre donde se ubica esta vista.
	 * @param parentHeight Altura del padre donde se ubica esta vista.
	 */
	public final void onMeasure(int parentWidth, int parentHeight)
	{
		// Solamente hace si el tamaño de su padre cambio
		if (parentWidth != mParentWidth || parentHeight != mParentHeight) {
			measureFrame(parentWidth, parentHeight);
		}

		// Un relayout implica que se recalcule el layout en
		// la capa nativa.
		if ((mFlags & FLAG_LAYOUT_CHANGED) == FLAG_LAYOUT_CHANGED) 
		{
			// Notifica a la capa nativa que se debe recalcular
			// el layout de acuerdo al tamaño de parent.
			ViewGroup.native_layoutSubviews(_nativePtr, mBounds.right, mBounds.bottom);
			
			// Borro el layout requerido y actualizo childs
			mFlags &= ~FLAG_LAYOUT_CHANGED;
		}
		
		measureChildViews();
	}

	/**
	 * Mide las vistas hijas; lo implementan las subclases.
	 */
	protected void measureChildViews() 
	{
	}

	/**
	 * El metodo onMeasure se invoca si la vista no presento cambios en la re-invocacion
	 * de doLayout. Si la vista no realiza ninguna llamada explicita a insertar vistas,
	 * entonces el metodo onMeasure no es invocado a no ser que se requiera nevamente un
	 * nuevo layout.
	 * Para los casos (1) cuando cambio a ser mas chico algunas de sus vistas hijas, y
	 * (2) cuando una vista intenta modificar su frame mientras ocurre un layout entonces
	 * se tiene que recurrir a estos metodos.
	 */
	public final void ensureMeasurement(boolean layoutView)
	{
		// No hago nada si no esta insertado en la ventana
		// El sistema se encarga de manejarlo ahi
		if (mView != null && _attachedToWindow) {
			
			// Busca hacia arriba requerimientos de layout
			// para evaluar solo en ese tramo.
			ViewProxy<?> visible = null;
			ViewProxy<?> current = this;
			// This walks up while ancestors also have a layout pending. Measuring the topmost one
			// covers the whole affected branch in a single pass.
			while ((current != null) && current.mView.isLayoutRequested()) 
			{
				// Guarda la referencia
				visible = current;
				
				// Recupera el siguiente
				current = ViewGroup.native_getParentViewProxy(current._nativePtr);
			} 
			
			// Solicita relayout a la primera con el que
			// hubo que relayoutear
			if (visible != null) 
			{
				// Measuring uses the stored parent size of that ancestor, not MeasureSpec values
				// from Android.
				visible.mView.measure(visible.mParentWidth, visible.mParentHeight);
				if (layoutView) {
					visible.layout();
				}
			}
		}
	}

	/** Fuerza la medicion de la vista con el tamaño de su padre. */
	public final void layoutIfNeeded() 
	{
		mView.measure(mParentWidth, mParentHeight);
	}

	/**
	 * Posiciona la vista en su frame dentro del padre.
	 */
	protected final void layout()
	{
		mView.layout(mFrameX, mFrameY, mFrameX + mBounds.right, mFrameY + mBounds.bottom);
	}

	/**
	 * Establece si los hijos se deben o no recortar al bounds
	 * de la vista si estos exceden.
	 * @param clip Estado que indica si se hace o no clip
	 * de las vistas hijas a su contenido en esta vista.
	 */
	public final void setClipChildren(boolean clip)
	{
		if (mClipsChildrenToBounds != clip) {
			mClipsChildrenToBounds = clip;
			
			// No se necesita requerir un nuevo layout
			// Solo dibujado
			if (mView != null) {
				mView.invalidate();
			}
		}
	}

	/**
	 * Valida si la vista mView tiene el foco en ella.
	 */
	public final boolean isFocused()
	{
		return mView.hasFocus();
	}

	/**
	 * Indica si la vista esta acoplada a la ventana.
	 */
	public final boolean isAttachedToWindow()
	{
		return _attachedToWindow;
	}
	
	/**
	 * Simula un evento que fue adherido a la ventana.
	 * Se produce cuando la vista paso a formar parte
	 * del hierarchy de la ventana, y algun parent ya esta
	 * activa.
	 */
	public final void didAttachToWindow()
	{
		_attachedToWindow = true;
		
		// Marca que requiere un layout
		mFlags |= FLAG_LAYOUT_CHANGED;

		// Debe forzar al estado a cambiar, porque el View y el parent
		// como ya estan attached, no te manda esta informacion.
		enableUserInteraction(mUserInteractionEnabled, true);
		
		// Avisa a la capa nativa
		ViewGroup.native_onAttachedToWindow(_nativePtr);
	}

	/**
	 * Simula un evento que fue eliminado de la ventana.
	 */
	public final void didDetachFromWindow()
	{
		_attachedToWindow = false;
		
		// Animations cannot run off-window, so they are finished here.
		cancelAnimations();
		
		// Avisa a la capa nativa
		ViewGroup.native_onDetachedFromWindow(_nativePtr);
	}
	
	
	/**************************************************************
	 * 
	 * Animaciones
	 *
	 */

	/**
	 * Añade una animación a la vista dentro de la transaccion actual.
	 * La vista solo allocara estas animaciones y esperara que se terminen
	 * antes de hacer la proxima transicion.
	 * @param animation Nuevo valor de animacion.
	 * @return true si se añadio la animacion.
	 */
	public boolean addAnimation(Animation animation)
	{
		if (_attachedToWindow) {
			AnimationTransaction transaction = AnimationTransaction.mCurrent;
			if (transaction != null) 
			{
				animation.setOnAnimationListener(this);
				transaction.addAnimation(this, animation);
				
				mAnimations.add(animation);
				mActiveAnimationTypes |= animation.getType();
				
				return true;
			} 
		}
		
		return false;
	}

	/**
	 * Inicia las animaciones de la vista en paralelo dentro de un
	 * AnimationSet. Si la vista no esta acoplada a la ventana, las
	 * termina de inmediato.
	 */
	public final void startAnimations() 
	{
		if (_attachedToWindow) {
		
			android.view.animation.Animation current = mView.getAnimation();
		    if (current != null) {
		    	current.cancel();
		    }
		    
			AnimationSet set = new AnimationSet(false);
			// All pending custom animations run together. Passing false to AnimationSet keeps each
			// child's own interpolator.
			for (Animation child : mAnimations)
			{
				set.addAnimation(child);
			}
			
			if (set.getAnimations().size() > 0) 
			{
				mView.startAnimation(set);
				
				// Forzar un recalculo de toda la jerarquia al no poder avisar con certeza
				// cuando fue encolado el nuevo movimiento.
				mView.invalidate();
				
				// Comienza en el primer cuadro que se dibuje.
				set.setStartTime(android.view.animation.Animation.START_ON_FIRST_FRAME);
			}
		} else {
			// Si no esta attachada a la ventana, no va a poder realizar animacion
			// por tanto hay que terminarlo ya
			while (!mAnimations.isEmpty()) {
				Animation animation = mAnimations.get(0);
				// finish se encarga de borrarlo de mAnimations
				animation.finish();
			}
		}
	}
	
	/**
	 * Finaliza todas las animaciones para la vista.
	 */
	public final void cancelAnimations()
	{
		// Each finish reaches onAnimationEnded, which removes the animation from mAnimations. The
		// loop depends on that removal to terminate.
		while (!mAnimations.isEmpty()) {
			Animation animation = mAnimations.get(0);
			animation.finish();
		}
		
		// Reset total.
		mActiveAnimationTypes = 0x00;
		
		// La vista puede ya estar liberada
		if (mView != null) {
			mView.clearAnimation();
		}
	}
	
	public final void cancelAnimations(int animationType)
	{	
		if ((mActiveAnimationTypes & animationType) != 0) {
			ArrayList<Animation> animations = mAnimations;
	        int count = animations.size();
			// This iterates backwards because cancel may remove the animation from the list during
			// the loop.
			for (int i = count - 1; i >= 0; i--) {
			    Animation animation = animations.get(i);
				if ((animation.getType() & animationType) != 0) {
					animation.cancel();
				}
			}
			
			// Quita de los activos
			mActiveAnimationTypes &= ~animationType;
		}
	}
	
	/**
	 * Indica si se esta animada en esta vista.
	 * @return Devuelve si se esta animando en la vista o no.
	 */
	public final boolean hasAnimation() 
	{
		return !mAnimations.isEmpty();
	}
	

	public final Animation getAnimation(int animationType) 
	{
		for (Animation animation : mAnimations) {
			if ((animation.getType() & animationType) != 0) {
				return animation;
			}
		} 
		
		return null;
    }
	
	/**
	 * Quita la animacion de la lista al recibir el aviso de que
	 * termino.
	 */
	@Override
	public void onAnimationEnded(Animation animation)
	{
        // Elimina el objecto de la lista
		ArrayList<Animation> animations = mAnimations;
        int count = animations.size();
        int newActiveAnimationType = 0;
        // The loop runs backwards so remove(i) does not shift elements that have not been visited.
        // The types of the remaining animations are rebuilt at the same time.
        for (int i = count - 1; i >= 0; i--) {
            Animation child = animations.get(i);
            if (animation == child) {
                animations.remove(i);
            } else {
            	// Recalcula los flags de activos con las restantes
            	newActiveAnimationType |= child.getType();
            }
        }
        
        // Quita los valores de activos 
        mActiveAnimationTypes = newActiveAnimationType;
        
		// Avisa a la transacción que termino la animacion
        animation.getAnimationTransaction().removeAnimation();
	}

	/**
	 * Habilita o deshabilita la interaccion del usuario con la vista.
	 */
	public final void enableUserInteraction(boolean enable) 
	{
		if (enable != mUserInteractionEnabled) {
			mUserInteractionEnabled = enable;
			enableUserInteraction(enable, false);
		}
	}
	
	/**
	 * El segundo parametro es si se detiene o no al tocar
	 * otro viewproxy que no sea el actual.
	 * @param userInteraction
	 */
	public final void enableUserInteraction(boolean userInteraction, boolean checkHierarchy)
	{	
		// Primero verifico si puede o no
		if (userInteraction) {
			// A disabled parent forces this view to be disabled, even if its own setting allows
			// interaction.
			View parent = (View)mView.getParent();
			if (parent != null) {
				userInteraction = parent.isEnabled();
			}
		} 
		
		// Actualiza que la interactividad de sus subvistas
		enableUserInteraction(mView, userInteraction, checkHierarchy);
	}
	
	/**
	 * Aplica el estado de interaccion a la vista y a sus hijas.
	 */
	private static void enableUserInteraction(View view, boolean enable, boolean checkHierarchy)
	{
		view.setEnabled(enable);
		
		// Aplica a los hijos
		if (view instanceof android.view.ViewGroup) 
		{
			android.view.ViewGroup viewGroup = (android.view.ViewGroup)view;
			for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) 
			{
				View child = viewGroup.getChildAt(i);
				
				// Se detiene en el primer hijo que sea otro ViewProxy
				// Es lo que pide la bandera.
				boolean childEnabled = enable;
				// With checkHierarchy, a child that is a ViewAbstract is skipped; the siblings after
				// it are still visited.
				if (checkHierarchy && (child instanceof ViewAbstract)) {
					continue;
				}
				
				// Se fija si ademas el hijo es un ViewAbstract
				// Que tiene el valor recursivo
				if (childEnabled && (child instanceof ViewAbstract)) 
				{
					// An enabled parent still respects the child proxy's own setting, so a child
					// that was disabled stays disabled.
					childEnabled = ((ViewAbstract)child).getStub().mUserInteractionEnabled;
				}
				
				// La invoca para los hijos
				enableUserInteraction(child, childEnabled, checkHierarchy);
	        }
		}
	}

	/**************************************************************
	 * 
	 * - Eventos Touch
	 *
	 */
	private float mTouchX;
	private float mTouchY;

	/**
	 * Redirige un evento touch a la capa nativa. Si la vista usa
	 * touch diferido, el touch down se demora hasta que pase un
	 * tiempo o llegue el touch up.
	 * 
	 * @param ev MotionEvent
	 */
	public final boolean handleTouchEvent(MotionEvent ev) 
	{
		boolean handled = false;
		if (mView != null)
		{
			switch (ev.getAction() & MotionEvent.ACTION_MASK)
			{
				case MotionEvent.ACTION_DOWN:
					if ((mFlags & FLAG_DELAYED_TOUCH) == FLAG_DELAYED_TOUCH)
					{
						// Touch coordinates are stored in content space, adding the scroll offset,
						// as the native side expects.
						mTouchX = ev.getX() + mView.getScrollX();
						mTouchY = ev.getY() + mView.getScrollY();
						handled = true;
						startDelayedTouchEvent();	
					} else {
						// La capa nativa se encarga de buscar la vista
						// y redirigir el evento.
						handled = ViewGroup.onTouchBegan(_nativePtr, ev.getX() + mView.getScrollX(), ev.getY() + mView.getScrollY());
					}
					break;
					
				case MotionEvent.ACTION_MOVE:
					// While the down is postponed, moves only update the stored point. The native
					// side will then receive the down at the latest position.
					if ((mFlags & FLAG_TOUCH_POSTPONED) == FLAG_TOUCH_POSTPONED) {
						// Está en el demorado
						mTouchX = ev.getX() + mView.getScrollX();
						mTouchY = ev.getY() + mView.getScrollY();
						handled = true;
						break;
					}
					
					// La capa nativa se encarga de buscar la vista
					// y redirigir el evento.
					handled = ViewGroup.onTouchMoved(_nativePtr, ev.getX() + mView.getScrollX(), ev.getY() + mView.getScrollY());
					
					break;
					
				case MotionEvent.ACTION_UP:
					// Si el touch down seguia demorado, se envia antes
					// del touch up.
					if ((mFlags & FLAG_TOUCH_POSTPONED) == FLAG_TOUCH_POSTPONED) {
						cancelDelayedTouchEvent();
						ViewGroup.onTouchBegan(_nativePtr, mTouchX, mTouchY);
					}
					handled = ViewGroup.onTouchEnded(_nativePtr, ev.getX() + mView.getScrollX(), ev.getY() + mView.getScrollY());
					break;

				case MotionEvent.ACTION_CANCEL:
				    // A cancel while the down is postponed is consumed here. The native side never
				    // saw a down, so it is not told about a cancel.
				    if ((mFlags & FLAG_TOUCH_POSTPONED) == FLAG_TOUCH_POSTPONED) {
				    	cancelDelayedTouchEvent();
				        handled = true;
				    } else {
				    	handled = ViewGroup.onTouchCancelled(_nativePtr);
				    }
				    break;
			}
		}
		
		return handled;
	}

	
	/**
	 * Pospone el touch down para notificarlo luego de un retardo.
	 */
	private final void startDelayedTouchEvent()
	{
		// Any earlier pending down is cancelled first, so only one runnable is ever pending.
		cancelDelayedTouchEvent();
		
		// Demora el touch down 150 ms
		mTouchHandler = new Runnable()
		{
			public void run()
			{
				// The runnable checks the flag, so one that runs after cancelDelayedTouchEvent
				// cleared the flag does nothing.
				if ((mFlags & FLAG_TOUCH_POSTPONED) == FLAG_TOUCH_POSTPONED) 
				{
					mFlags &= ~FLAG_TOUCH_POSTPONED;
					ViewGroup.onTouchBegan(_nativePtr, mTouchX, mTouchY);
				} 
			}
		};
		Native.thread_mainHandler.postDelayed(mTouchHandler, 150);
		// The flag is set after posting. The runnable runs on the main handler later, so it still
		// sees the flag set.
		mFlags |= FLAG_TOUCH_POSTPONED;
	}

	private final void cancelDelayedTouchEvent()
	{
		mFlags &= ~FLAG_TOUCH_POSTPONED;
		if (mTouchHandler != null) 
		{	
			Native.thread_mainHandler.removeCallbacks(mTouchHandler);
			mTouchHandler = null;
		}
	}


	/**************************************************************
	 * 
	 * Layouts
	 *
	 */
	
	/**
	 * Internamente se encarga de encender el modulo de 
	 * dibujado de una vista, creando un ViewDrawingLayer si
	 * no tiene layer.
	 */
	public final void setDrawingEnabled() 
	{
		if (_layer == null) {
			setLayer(new ViewDrawingLayer(_nativePtr));
		}
	}

	/**
	 * Modifica el layer para la vista, liberando el anterior.
	 */
	public final void setLayer(final ViewLayer layer)
	{
		if (_layer != null) {
			_layer.recycle();
		}
		
		_layer = layer;
		_redrawLayer = true;
		
		// Realiza la creacion de los objetos
		if (mDrawingPath == null) { mDrawingPath = new Path(); }
		if (mDrawingPaint == null) { mDrawingPaint = new Paint(); }
		mView.setWillNotDraw(false);
		
		mView.invalidate();
	}

	/**
	 * Establece como se dibuja el layer en los bounds de la vista.
	 */
	public final void setContentMode(int mode) 
	{
		if (mode != _contentMode) {
	    	_contentMode = mode;
	    	mView.invalidate();
		}
	}
	
	public final void setOpaque(boolean opaque) 
	{
		if (_opaque != opaque) {
	    	_opaque = opaque;
			_redrawLayer = true;
			requestRedraw();
		}
	}

	/**
	 * @param color Color a utilizar como base para el relleno
	 * del bitmap del layer.
	 */
	public final void setBackgroundColor(int color)
	{
		if (color != mPaintColor) {
			mPaintColor = color;
			mPaint.setColor(color);
			
			_redrawLayer = true;
			mView.invalidate();
		}
	}
	
	/**
	 * Solicita al layer que se redibuje completamente incluyendo
	 * su drawing cache.
	 */
	public final void requestRedraw() 
	{
		_redrawLayer = true;
		mView.invalidate();
	}
	
	
	/**
	 * Realiza el dibujo de los contenidos de la vista en el bitmap
	 * que tiene el layer.
	 */
	private final void buildDrawingLayer() 
	{
		// Solamente si el layer es creado y no se dibuja
		// directamente sobre un canvas acelerado por HW
		if (_layer != null && 
				(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || 
						!_layer.isCanvasCache() || !mView.isHardwareAccelerated()))
		{
			// A view with zero size does not build a bitmap.
			if (mBounds.right > 0 && mBounds.bottom > 0)
			{	
				if (_redrawLayer || _layer.getBitmap() == null) 
				{
					_layer.rebuildBitmap(mBounds.right, mBounds.bottom, mPaintColor, _opaque);
					_redrawLayer = false;
				}
			}
		}
	}

	/**
	 * Precarga el drawing cache y el bitmap de Layer de todas las
	 * vistas visibles para que se dibujen de una vez.
	 * @param view Vista raiz desde donde se precarga.
	 */
	public static void prebuildLayerHierarchy(View view)
	{
		if (view.isDrawingCacheEnabled()) {
			view.buildDrawingCache(true);
		} else if (view instanceof ViewAbstract) {
			ViewProxy<?> viewProxy = ((ViewAbstract)view).getStub();
			// Debemos obligar a que cree sus objetos y bitmap para el dibujado
			viewProxy.buildDrawingLayer();
			prebuildChildrenLayerHierarchy(viewProxy.mView);
		} else if (view instanceof android.view.ViewGroup) {
			prebuildChildrenLayerHierarchy((android.view.ViewGroup)view);
		}
	}
	
	/**
	 * Precarga los layers de las vistas hijas visibles.
	 * @param viewGroup Vista cuyas hijas se precargan.
	 */
	public static void prebuildChildrenLayerHierarchy(android.view.ViewGroup viewGroup)
	{
		// Recorre el hierarchy de la vista que fue pedida
		for (int i = 0, count = viewGroup.getChildCount(); i < count; i++)
		{
			View child = viewGroup.getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				prebuildLayerHierarchy(child);
			}
		}
	}
	
	private Paint mPaint;
	
	/**
	 * Rellena el fondo si no hay layer y aplica el clip de las
	 * vistas hijas de ser necesario.
	 */
	public final void dispatchDraw(Canvas canvas) 
	{
		// Without a layer, only the part of the clip that overlaps the view is filled, not the
		// whole view.
		if (_layer == null && mPaintColor != Color.TRANSPARENT && canvas.getClipBounds(mTmpRect))
		{
			//
			// No tengo layer, pero si un color
			// Entonces se debe rellenar...
			// Pero solamente al area que pueda cortar, no toda.
			//
			
			int x = mView.getScrollX();
			int y = mView.getScrollY();
			
			// El mTmpRect tiene el rect que clipea el Canvas
			// Lo remplazo con la interseccion con el View
			if (mTmpRect.intersect(x, y, x + mBounds.right, y + mBounds.bottom)) {	
				canvas.drawRect(mTmpRect, mPaint);
			}
			
			if (mClipsChildrenToBounds) {
				// The clip is applied to the canvas passed to dispatchDraw, so it also affects the
				// children drawn after it.
				canvas.clipRect(x, y, x + mBounds.right, y + mBounds.bottom);
			}
		} else 
		// En el caso que se mantenga el canvas original
		if (mClipsChildrenToBounds)	
		{
			int x = mView.getScrollX();
			int y = mView.getScrollY();
			
			// Se aplica el clip pero usando directamente el canvas actual,
			// asi evito un override de onDraw en el hierarchy.
			canvas.clipRect(x, y, x + mBounds.right, y + mBounds.bottom);
		}
	}

	/**
	 * La invocacion del dibujado de la vista.
	 * @param canvas Canvas origen donde se debe dibujar la vista.
	 * @see #dispatchDraw
	 */
	public final void draw(Canvas canvas)
	{	
		if (mTmpRect == null) {
			Log.w("MWL", "Trying to dispatch draw in already released view!");
			return;
		}
		
		// Solo procede si el tamaño no es cero.
		if (mBounds.right <= 0 || mBounds.bottom <= 0) {
            Log.d("onDraw", "Try to draw empty view?");
			return;
		}
		
		if (_layer != null) 
		{
			/**
			 * Copio mi area donde me alojo en la vista para el calculo.
			 * Area propia en el sistema de coordenadas.
			 */
			mView.getHitRect(mTmpRect);
			// The hit rect is moved to the origin, giving the view's own area in local coordinates
			// for use as the destination rect.
			mTmpRect.offsetTo(0, 0);
			
			// Mueve el canvas para los dibujados que vendran a continuacion
			// lo muevo con respecto de si se mueve el View hacia un Scroll.
			int offsetX = mView.getScrollX();
			int offsetY = mView.getScrollY();
			// The canvas is translated by the scroll offset so the layer stays fixed while content
			// scrolls. This is undone at the end of the method.
			canvas.translate(offsetX, offsetY);
	
			
			//
			// Elige metodo de dibujado de acuerdo a si es o no HW
			//
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && 
					_layer.isCanvasCache() && canvas.isHardwareAccelerated())
			{
				// Limpia con el color original
				if (mPaintColor != Color.TRANSPARENT) {
					canvas.drawRect(mTmpRect, mPaint);
				}
				
				// Dibuja directamente desde la capa nativa
				mDrawingPath.reset();
				mDrawingPaint.reset();
				// The path and paint are reset and reused on every draw, avoiding allocations
				// during drawing.
				ViewGroup.onDraw(_nativePtr, canvas, 0, 0, mBounds.right, mBounds.bottom, mDrawingPath, mDrawingPaint);
			} else {
				// Si hay que redibujar o no existe el Bitmap,
				// lo devuelve rebuildBitmap
				Bitmap bitmap = null;
				// If _redrawLayer is already true, the condition short-circuits and bitmap stays
				// null. The branch then always assigns bitmap from rebuildBitmap, so bitmap is
				// never null past this block.
				if (_redrawLayer || (bitmap = _layer.getBitmap()) == null) {
					bitmap = _layer.rebuildBitmap(mBounds.right, mBounds.bottom, mPaintColor, _opaque);
					_redrawLayer = false;
				}
				
				switch (_contentMode)
				{
					// REDRAW and TOP_LEFT draw without scaling. Any area outside the bitmap is
					// filled with the background color, and the bitmap is copied 1:1.
					case ViewContentMode.REDRAW:
					case ViewContentMode.TOP_LEFT:
					{
						int vLeft = mTmpRect.left;
						int vTop = mTmpRect.top;
						int vRight = mTmpRect.right;
						int vBottom = mTmpRect.bottom;

						// Rellena a la derecha del bitmap y recorta
						if (_layer.mBounds.right < vRight) {
							canvas.drawRect(_layer.mBounds.right, 0, vRight, vBottom, mPaint);
							vRight = _layer.mBounds.right;
						}

						// Rellena debajo del bitmap y recorta
						if (_layer.mBounds.bottom < vBottom) {
							canvas.drawRect(0, _layer.mBounds.bottom, vRight, vBottom, mPaint);
							vBottom = _layer.mBounds.bottom;
						} 

						mTmpRect.left = vLeft;
						mTmpRect.top = vTop;
						mTmpRect.right = vRight;
						mTmpRect.bottom = vBottom;

						// Using the same source and destination rect means no scaling happens.
						canvas.drawBitmap(bitmap, mTmpRect, mTmpRect, mNonScaleBitmapPaint);
						break;
					}
					
					case ViewContentMode.ASPECT_FIT:
					{	
						int bitmapWidth = _layer.mBounds.right;
						int bitmapHeight = _layer.mBounds.bottom;
						
						// Tamaño de la vista
						int viewWidth = mTmpRect.width();
						int viewHeight = mTmpRect.height();
						
						// ASPECT_FIT fits the bitmap. With a 200x100 view and a 100x100 bitmap, the
						// scales are 2 and 1, so the minimum is 1. The bitmap becomes 100x100,
						// starting at left 50.
						float scaleWidth = (float)viewWidth / bitmapWidth;
						float scaleHeight = viewHeight / (float)bitmapHeight;

						// Minimo valor de escala para que sea proporcional en ambos ejes
						float scale = Math.min(scaleWidth, scaleHeight);
						
						// Rellena por prolijidad donde no entra
						Rect bounds = mTmpRect;
						if (mPaintColor != Color.TRANSPARENT) {
							canvas.drawRect(bounds, mPaint);
						}

						// Centra el bitmap en la vista
						float bitmapLeft = bounds.left + ((bounds.width() - (scale * bitmapWidth)) / 2);
						float bitmapRight = bitmapLeft + (scale * bitmapWidth);	
						float bitmapTop = bounds.top + ((bounds.height() - (scale * bitmapHeight)) / 2);
						float bitmapBottom = bitmapTop + (scale * bitmapHeight);
	 						
						// Source
						Rect srcRect = SizeF.getRect();
						srcRect.set(0, 0, bitmapWidth, bitmapHeight);
						
						// Destino donde se debe ubicar el bitmap
						RectF dstRect = SizeF.getRectF();
						dstRect.set(bitmapLeft, bitmapTop, bitmapRight, bitmapBottom);

						// Dibuja el bitmap
						canvas.drawBitmap(bitmap, srcRect, dstRect, mScaleBitmapPaint);
						break;
					}
					
					case ViewContentMode.ASPECT_FILL:
					{
						int bitmapWidth = _layer.mBounds.right;
						int bitmapHeight = _layer.mBounds.bottom;
						
						// Tamaño de la vista
						Rect bounds = mTmpRect;
						int viewWidth = bounds.width();
						int viewHeight = bounds.height();
						
						// ASPECT_FILL covers the view. With a 200x100 view and a 100x100 bitmap, the
						// maximum scale is 2. The bitmap becomes 200x200, starting at top -50, and
						// the excess is clipped.
						float scaleWidth = (float)viewWidth / bitmapWidth;
						float scaleHeight = viewHeight / (float)bitmapHeight;

						// Maximo valor de escala para cubrir la vista en ambos ejes
						float scale = Math.max(scaleWidth, scaleHeight);
						
						// Rellena solo si el bitmap tiene transparencias
						if (bitmap.hasAlpha() && mPaintColor != Color.TRANSPARENT) {
							canvas.drawRect(bounds, mPaint);
						}

						// Centra el bitmap en la vista
						float bitmapLeft = bounds.left + ((viewWidth - (scale * bitmapWidth)) / 2);
						float bitmapRight = bitmapLeft + (scale * bitmapWidth);
						float bitmapTop = bounds.top + ((viewHeight - (scale * bitmapHeight)) / 2);
						float bitmapBottom = bitmapTop + (scale * bitmapHeight);
						
						// Source
						Rect srcRect = SizeF.getRect();
						srcRect.set(0, 0, bitmapWidth, bitmapHeight);
						
						// Destino donde se debe ubicar el bitmap
						RectF dstRect = SizeF.getRectF();
						dstRect.set(bitmapLeft, bitmapTop, bitmapRight, bitmapBottom);
						
						// Recorta lo que excede de la vista
						canvas.save();
						canvas.clipRect(bounds);
						canvas.drawBitmap(bitmap, srcRect, dstRect, mScaleBitmapPaint);
						canvas.restore();
						break;
					}

					default:
					{	
						// Escala de acuerdo a la vista
						// Se extiende a un destino del mismo tamaño que la vista
						canvas.drawBitmap(bitmap, _layer.mBounds, mTmpRect, mScaleBitmapPaint);
						
						break;	
					}
				}
			}
			
			// Vuelve a dejar el canvas donde estaba
			canvas.translate(-offsetX, -offsetY);
		} 
	}

	public final boolean onDraw(Canvas canvas)
	{
		return true;
	}

	public final void test()
	{
	}
	
	/**
	 * Utilidad para mostrarnos los arboles de vistas.
	 * @param view Vista raiz.
	 * @param level Nivel de indentacion de las vistas.
	 */
	public static void traceHierarchy(View view, int level)
	{
		StringBuilder builder = new StringBuilder();
		
		// Hago indentaciones
		for (int i = 0; i < level * 3; i++) {
			builder.append(' ');
		}
		
		// Identifica la vista
		ViewProxy<?> viewProxy = null;
		if (view instanceof ViewAbstract) 
		{
			viewProxy = ((ViewAbstract)view).getStub();
			builder.append(ViewGroup.native_toString(viewProxy._nativePtr) + "@" + viewProxy._nativePtr);
		} else {
			builder.append(view);
		}
		
		// Agrega datos de medidas
		builder.append(" size: (" + view.getLeft() + "," + view.getTop() + ") - (" + view.getWidth() + "," + view.getHeight() + ")" + 
				" measured_size: (" + view.getMeasuredWidth() + "," + view.getMeasuredHeight() + ")");
		
		// Agrega los flags de la vista
		builder.append(" flags: ");
		if (view.isLayoutRequested()) {
			builder.append("LAYOUT REQUESTED, ");
		}
		if (view.getVisibility() != View.VISIBLE) {
			builder.append("HIDDEN, ");
		}
		if (view.isDrawingCacheEnabled()) {
			builder.append("DRAWING CACHE");
		}
		if (!view.isOpaque()) {
			builder.append("TRANSPARENT");
		} 
	 
		// Imprime el mensaje
		Log.d("Hierarchy", builder.toString());
		
		//
		// Recorre el hierarchy de la vista que fue pedida
		//
		if (view instanceof android.view.ViewGroup) 
		{
			android.view.ViewGroup viewGroup = (android.view.ViewGroup)view;
			for (int i = 0, count = viewGroup.getChildCount(); i < count; i++)
	        {
	            View child = viewGroup.getChildAt(i);
	            traceHierarchy(child, level + 1);
	        }
		}
	}

}
